/*
 * Drives the app's message sender and queued-send service against a ReportServer that is started
 * on a free local port before each test and stopped after it. The server's address reaches the app
 * through a system property. Each test checks the request paths and decoded messages the server
 * logged, covering three cases: direct send and sendAsync replies, an install report that waits in
 * a queue until a connectivity broadcast lets it through, and a paused session that uploads once
 * Wi-Fi is connected. The await helper polls a condition while draining the main looper, and
 * runStartedService runs the next started QueueSendService on the test thread, so no real
 * background scheduling is involved.
 */
package com.elrilin.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elrilin.app.AppActivity;
import com.elrilin.app.AppConfig;
import com.elrilin.app.AppController;
import com.elrilin.app.Callback;
import com.elrilin.app.Marker;
import com.elrilin.app.ResultListener;
import com.elrilin.app.TestConfig;
import com.elrilin.base.app.ActionHandler;
import com.elrilin.calc.keypad.AppDriver;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.NoOpActivityHook;
import com.elrilin.c.a.callbacks.NoOpComponentHost;
import com.elrilin.c.a.callbacks.NoOpFeatureGate;
import com.elrilin.c.a.callbacks.NoOpInitializer;
import com.elrilin.c.a.callbacks.NoOpValueProvider;
import com.elrilin.c.a.callbacks.ValueProvider;
import com.elrilin.c.a.upload.MessageSender;
import com.elrilin.c.a.upload.ReportServer;
import com.elrilin.d.message.Group;
import com.elrilin.d.message.Label;
import com.elrilin.d.message.LocusChoice;
import com.elrilin.d.message.SpaceInfo;
import com.elrilin.font.result.OperationResult;
import com.elrilin.protocol.message.IndexedItemMessage;
import com.elrilin.session.SessionTracker;

import app.util.Codecs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Uploads against the stand-in report server on this machine: the server address is the
 * setting elrilin.server.url.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    /** A host that hands in a SessionTracker; its licence checker never answers. */
    public static class Host extends AppActivity {
        /**
         * Filled in when the provider's getAnalyticsTracker is called, so a test can reach the
         * SessionTracker the activity was handed; it stays null until then.
         */
        SessionTracker tracker;

        @Override
        protected ComponentProvider getComponents() {
            final AppActivity a = this;
            return new ComponentProvider() {
                public AppController getController() { return new AppController(a) {}; }
                public ValueProvider getValueProvider() {
                    return new NoOpValueProvider(a) {
                        // Returns without calling the listener, so any lookup made through this
                        // provider stays unanswered.
                        @Override public void provideValue(ResultListener l) { }
                    };
                }
                public ComponentInitializer getInitializer() { return new NoOpInitializer(a); }
                public FeatureGate getFeatureGate() { return new NoOpFeatureGate(a); }
                // The assignment both stores and returns the tracker, so each call replaces the
                // field with a new SessionTracker and the field always holds the instance handed
                // out last.
                public AnalyticsTracker getAnalyticsTracker() { return tracker = new SessionTracker(a); }
                public Marker getMarker() { return null; }
                public ComponentHost getComponentHost() { return new NoOpComponentHost(a); }
                public ActivityHook getActivityHook() { return new NoOpActivityHook(a); }
            };
        }

        @Override public AppConfig getTexts() { return new TestConfig(); }
        @Override public ActionHandler getStateFlag() { return null; }
        @Override public Drawable getIcon() { return null; }
    }

    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the operating system pick any free port, so no fixed port has to be
        // available.
        server = new ReportServer(0);
        // Set before any test body builds an activity, so the app resolves its server address to
        // this server.
        System.setProperty("elrilin.server.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a later test class in the same JVM does not inherit this server's
        // address.
        System.clearProperty("elrilin.server.url");
    }

    /**
     * Tries at most 500 rounds of idling the main looper and sleeping 10 ms, which is roughly 5
     * seconds. Idling lets callbacks posted to the main thread run. The final assert turns a
     * timeout into a test failure instead of a silent return.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs one pass of the service that the next started-service intent asks for. */
    private static void runStartedService(AppActivity a) throws InterruptedException {
        // The service start may not have been requested yet when this is called, so poll for it
        // before taking the intent.
        await(() -> shadowOf(a.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(a.getApplication()).getNextStartedService();
        // Fails here if the next started service is anything but QueueSendService, rather than
        // running the intent through the wrong class.
        assertEquals(QueueSendService.class.getName(), intent.getComponent().getClassName());
        // Calls onHandleIntent directly on the built service, so exactly one pass runs on the test
        // thread and has finished when this returns.
        Robolectric.buildService(QueueSendService.class, intent).create().get().onHandleIntent(intent);
    }

    private static int queued(AppActivity a, String queue) {
        return a.getStore().listKeys(queue, null, 99).value.size();
    }

    @Test
    public void sendAndSendAsyncReturnTheServerReply() throws Exception {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        MessageSender sender = a.getServices().getSender();

        // With false no Wi-Fi is required, so this blocking send goes straight to the server and
        // returns its decoded reply.
        OperationResult<IndexedItemMessage> r = sender.send(new LocusChoice(new Label()), false);
        assertEquals("/droid/echo", server.paths.get(0));
        // The server answers with start set to the request's index, so equal values show that the
        // reply was built from this request.
        assertEquals(server.received.get(0).index, r.value.start);
        // The request's mimeType field carries the app's user-agent string.
        assertEquals(a.getAppConfig().getUserAgent(), server.received.get(0).mimeType);

        List<IndexedItemMessage> got = new ArrayList<>();
        // An error report fails the test through the AssertionError, while a success stores the
        // reply for await to see.
        sender.sendAsync(new LocusChoice(new SpaceInfo()), false, new Callback<IndexedItemMessage>() {
            public void onSuccess(IndexedItemMessage m) { got.add(m); }
            public void onError(int status, String msg) { throw new AssertionError(msg); }
        });
        await(() -> !got.isEmpty());
        assertEquals("/droid/install", server.paths.get(1));
        assertEquals(server.received.get(1).index, got.get(0).start);

        // Wi-Fi required but down: refused at once, nothing sent.
        assertEquals(8, sender.send(new LocusChoice(new Label()), true).status);
        // Still two requests, which shows the Wi-Fi-gated send never reached the server.
        assertEquals(2, server.received.size());
    }

    @Test
    public void firstStartInstallReportWaitsWhileTheServerIsDownThenTheReceiverSendsIt() throws Exception {
        int port = Integer.parseInt(server.getUrl().replaceAll("\\D", ""));
        server.stop();
        // The app starts while the server is down, so its first-start install report cannot be
        // delivered.
        AppActivity a = new AppDriver().start().activity;
        ComponentName receiver = new ComponentName(a, ConnectivityReceiver.class);
        PackageManager pm = a.getPackageManager();

        // This pass fails to send: the report stays in the priority queue, and the connectivity
        // receiver is left enabled to try again.
        runStartedService(a);
        assertEquals(1, queued(a, "queue.send.prio"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));

        // Reopened on the same port because the system property still holds the old address.
        server = new ReportServer(port);
        // The broadcast goes to ConnectivityReceiver, whose resulting service start is the one
        // runStartedService picks up next.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runStartedService(a);
        assertEquals("[/droid/install]", server.paths.toString());
        String iid = a.getSharedPreferences("main_prefs", 0).getString("install_id", null);
        // The install report's data must equal the install_id that is stored base64-encoded in
        // main_prefs, once decoded.
        assertArrayEquals(Codecs.decodeBase64((CharSequence) iid), server.received.get(0).data);
        assertEquals(0, queued(a, "queue.send.prio"));
        // Once the queue is empty the receiver is disabled again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void sessionOfAHostThatHandsInTheTrackerReachesTheServerOverWifi() throws Exception {
        ActivityController<Host> ac = Robolectric.buildActivity(Host.class).setup();
        Host a = ac.get();
        // The session began a minute ago.
        Field f = SessionTracker.class.getDeclaredField("current");
        f.setAccessible(true);
        ((Group) f.get(a.tracker)).startTime -= 60000;
        // Pausing ends the session, and its report is expected in queue.send.wifi.
        ac.pause();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as connected before the service runs, since sends that require Wi-Fi are
        // refused while it is down.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        runStartedService(a);
        assertEquals("[/droid/session]", server.paths.toString());
        assertEquals(0, queued(a, "queue.send.wifi"));
    }
}
