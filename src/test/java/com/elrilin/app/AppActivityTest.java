/*
 * Verifies that AppActivity passes each lifecycle step to its controller's listener and to its
 * components, and that postResult hands callbacks to the main thread. ShellActivity builds every
 * component, and the listener, as a dynamic proxy whose Counter records the names of the on*
 * methods it receives. The test drives create, resume, pause and destroy and checks each counter.
 * It then posts a success and an error from a worker thread and runs the main looper to deliver
 * them.
 */
package com.elrilin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.elrilin.base.app.ActionHandler;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.ValueProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Counts the lifecycle calls a component gets. */
    static class Counter implements InvocationHandler {
        /**
         * A TreeMap keeps the names sorted, so its toString matches the fixed expected string.
         */
        final TreeMap<String, Integer> calls = new TreeMap<>();

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            // Only methods whose names start with "on" are counted; any other call through the
            // proxy is ignored.
            if (m.getName().startsWith("on")) {
                calls.merge(m.getName(), 1, Integer::sum);
            }
            // Returning null for every call means a proxied method with a primitive return type
            // would throw NullPointerException, so only methods returning void or a reference can
            // be called.
            return null;
        }
    }

    public static class ShellActivity extends AppActivity {
        /**
         * One Counter is added per proxy built, in the order the getters run.
         */
        final List<Counter> counters = new ArrayList<>();

        <T> T counted(Class<T> type) {
            Counter c = new Counter();
            counters.add(c);
            // The proxy implements just this one interface and routes every call to c.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, c));
        }

        /** Like ComponentFactory, every getter builds a new component. */
        @Override
        protected ComponentProvider getComponents() {
            // A getter called twice would add a second counter, so the count of 7 below also shows
            // that each getter runs only once.
            return new ComponentProvider() {
                public AppController getController() {
                    AppController c = new AppController(ShellActivity.this) {};
                    // The controller itself is not a proxy; only its listener is counted.
                    c.addListener(counted(LifecycleListener.class));
                    return c;
                }
                public ValueProvider getValueProvider() { return counted(ValueProvider.class); }
                public ComponentInitializer getInitializer() { return counted(ComponentInitializer.class); }
                public FeatureGate getFeatureGate() { return counted(FeatureGate.class); }
                public AnalyticsTracker getAnalyticsTracker() { return counted(AnalyticsTracker.class); }
                // getMarker builds nothing, so the counters are the listener plus the six other
                // getters.
                public Marker getMarker() { return null; }
                public ComponentHost getComponentHost() { return counted(ComponentHost.class); }
                public ActivityHook getActivityHook() { return counted(ActivityHook.class); }
            };
        }

        @Override public AppConfig getTexts() { return new TestConfig(); }
        @Override public ActionHandler getStateFlag() { return null; }
        @Override public Drawable getIcon() { return null; }
    }

    @Test
    public void forwardsEachLifecycleCallOnceAndDeliversResultsOnTheUiThread() throws Exception {
        ActivityController<ShellActivity> ac = Robolectric.buildActivity(ShellActivity.class);
        // Start and stop are never driven, so each expected map holds only four entries.
        ShellActivity a = ac.create().resume().get();
        ac.pause().destroy();
        // The controller's listener and the six components, each built once.
        assertEquals(7, a.counters.size());
        for (Counter c : a.counters) {
            assertEquals("{onCreate=1, onDestroy=1, onPause=1, onResume=1}", c.calls.toString());
        }

        List<String> got = new ArrayList<>();
        Callback<String> cb = new Callback<String>() {
            public void onSuccess(String v) { got.add(Looper.myLooper() == Looper.getMainLooper() ? "ui " + v : v); }
            public void onError(int status, String msg) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? "ui " + status + " " + msg : msg);
            }
        };
        // The results are posted from a thread other than the main one. Nothing is delivered until
        // the main looper runs, which the size check of 0 confirms.
        Thread t = new Thread(() -> {
            // A status of 0 with a value leads to onSuccess, and status 7 with a message leads to
            // onError, as the expected string shows.
            a.postResult(cb, "42", 0, null);
            a.postResult(cb, null, 7, "no network");
        });
        t.start();
        t.join();
        assertEquals(0, got.size());
        // Idling the main looper delivers both results in the order they were posted, each marked
        // "ui" because it runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ui 42, ui 7 no network]", got.toString());
    }
}
