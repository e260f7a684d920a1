/*
 * Starts CountingMain under Robolectric, waits for its background work, and reads the install
 * records that the start-up checks leave under the store's inst section. It then changes the
 * package's version code and name and starts again, expecting the latest record to be updated
 * while the first install's values are kept. CountingMain wraps the initializer from
 * MainActivity's own provider in a dynamic proxy that counts attach calls, so each start can be
 * checked to reach it once. Finally the latest record is removed, and a queried InstallTrackerHost
 * must answer the same as a fresh one.
 */
package com.elrilin.zipcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.elrilin.app.AppController;
import com.elrilin.app.Callback;
import com.elrilin.app.Marker;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.LifecycleCallback;
import com.elrilin.c.a.callbacks.ValueProvider;
import com.elrilin.cache.task.KeyValueStore;
import com.elrilin.d.message.Header;
import com.elrilin.g.calculator.InstallTrackerHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A start of MainActivity runs the start-up checks through ComponentFactory's parts
 * (NoOpValueProvider, InstallTrackerHost) to the initializer and keeps the install record in the
 * key-value store; a new version code takes the update path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpChecksTest {

    /** MainActivity with ComponentFactory's parts, whose initializer counts the chain reaching it. */
    public static class CountingMain extends MainActivity {
        /**
         * Counts attach calls on the proxied initializer. It belongs to the activity instance, so
         * each new start begins again at zero.
         */
        int attached;

        @Override
        protected ComponentProvider getComponents() {
            // Every part except the initializer is passed through unchanged from the superclass
            // provider.
            final ComponentProvider f = super.getComponents();
            return new ComponentProvider() {
                public AppController getController() { return f.getController(); }
                public ValueProvider getValueProvider() { return f.getValueProvider(); }
                public ComponentInitializer getInitializer() {
                    // Each call gets a new underlying initializer and wraps it in a new proxy, but
                    // all proxies add to the same attached field.
                    final ComponentInitializer i = f.getInitializer();
                    return (ComponentInitializer) Proxy.newProxyInstance(
                            getClassLoader(), new Class<?>[] {ComponentInitializer.class}, (p, m, args) -> {
                                if (m.getName().equals("attach")) {
                                    attached++;
                                }
                                return m.invoke(i, args);
                            });
                }
                public FeatureGate getFeatureGate() { return f.getFeatureGate(); }
                public AnalyticsTracker getAnalyticsTracker() { return f.getAnalyticsTracker(); }
                public Marker getMarker() { return f.getMarker(); }
                public ComponentHost getComponentHost() { return f.getComponentHost(); }
                public ActivityHook getActivityHook() { return f.getActivityHook(); }
            };
        }
    }

    /** Starts the activity and waits until the background steps and what they post are done. */
    private static ActivityController<CountingMain> start() throws InterruptedException {
        // Set before setup, so the start runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<CountingMain> c = Robolectric.buildActivity(CountingMain.class).setup();
        // Four rounds, each of which queues a marker task through runInBackground, waits up to 10
        // s for it, and then idles the main looper. This lets work that the background steps post,
        // and any further steps that work queues, finish. A timeout is not checked here and would
        // only show up in the later asserts.
        for (int i = 0; i < 4; i++) {
            CountDownLatch done = new CountDownLatch(1);
            c.get().runInBackground(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c;
    }

    @Test
    public void firstStartRecordsTheInstallAndANewVersionUpdatesIt() throws InterruptedException {
        ActivityController<CountingMain> c = start();
        CountingMain first = c.get();
        // Exactly one attach shows the start-up chain reached the initializer once for this start.
        assertEquals(1, first.attached);
        KeyValueStore store = first.getStore();
        // One record under its time key, and the same as the latest.
        assertEquals(2, store.listKeys("inst", null, 10).value.size());
        Header installed = store.get("inst", "latest", Header.class).value;
        assertEquals(1, installed.version);
        assertEquals("1.0", installed.subject);
        // The first activity is fully torn down before the second start, so only one instance is
        // ever live.
        c.pause().stop().destroy();

        // The shadow package manager's mutable package info is changed in place, so the next start
        // reads version 2 and takes the update path.
        PackageInfo info = shadowOf(first.getPackageManager()).getInternalMutablePackageInfo(first.getPackageName());
        info.versionCode = 2;
        info.versionName = "2.0";
        // A new activity in the same application still reads the first run's records from the
        // store.
        CountingMain second = start().get();
        assertEquals(1, second.attached);
        store = second.getStore();
        // Three keys: two time records, one from each start, plus latest.
        assertEquals(3, store.listKeys("inst", null, 10).value.size());
        Header updated = store.get("inst", "latest", Header.class).value;
        assertEquals(2, updated.version);
        assertEquals("2.0", updated.subject);
        // The first install's values stay.
        assertEquals("1.0", updated.issuer);
        assertEquals(installed.issuedAt, updated.issuedAt);

        // With no record, a version check leaves the gate with the answer of a first lookup.
        store.removeByKey("inst", "latest");
        // A new gate over the second activity, queried after the record has been removed.
        InstallTrackerHost gate = new InstallTrackerHost(second);
        CountDownLatch checked = new CountDownLatch(1);
        // Both callbacks release the latch, so the wait ends whether the check succeeds or fails.
        gate.queryFeature(new Callback<Boolean>() {
            public void onSuccess(Boolean changed) { checked.countDown(); }
            public void onError(int status, String message) { checked.countDown(); }
        });
        checked.await(10, TimeUnit.SECONDS);
        // A fresh InstallTrackerHost that has not been queried gives the expected answer.
        assertEquals(new InstallTrackerHost(second).isEnabled(), gate.isEnabled());
    }
}
