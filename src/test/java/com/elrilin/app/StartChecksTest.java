/*
 * CheckActivity keeps every ResultListener that its value provider is handed, and counts the
 * initializer's attach calls. Each test starts an activity, feeds a result to one of the kept
 * listeners and idles the main looper. It then finds the latest dialog by title and presses a
 * button or cancels it. Finally it checks what follows: another check, another dialog, an attach,
 * a started activity, or the activity finishing.
 */
package com.elrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elrilin.base.app.ActionHandler;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.LifecycleCallback;
import com.elrilin.c.a.callbacks.NoOpActivityHook;
import com.elrilin.c.a.callbacks.NoOpComponentHost;
import com.elrilin.c.a.callbacks.NoOpFeatureGate;
import com.elrilin.c.a.callbacks.NoOpInitializer;
import com.elrilin.c.a.callbacks.NoOpTracker;
import com.elrilin.c.a.callbacks.NoOpValueProvider;
import com.elrilin.c.a.callbacks.ValueProvider;
import com.elrilin.dialog.UsageStatsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up checks through LicenseController: what a checker reports decides the
 * dialog, and each button does its action. Only these tests report results, through the listener
 * the checker was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChecksTest {

    /** An activity with the factory's no-op parts, whose checker keeps the listeners it gets. */
    public static class CheckActivity extends AppActivity {
        /**
         * There is one entry per check started, so an entry's index is the check's number and
         * size() counts the checks so far.
         */
        final List<ResultListener> checks = new ArrayList<>();
        /**
         * The retry test shows this stays 0 until a check finishes with storage mounted.
         */
        int attached;

        @Override
        protected ComponentProvider getComponents() {
            final AppActivity a = this;
            return new ComponentProvider() {
                public AppController getController() { return new AppController(a) {}; }
                public ValueProvider getValueProvider() {
                    return new NoOpValueProvider(a) {
                        // The listener is kept instead of answered, which leaves the result to the
                        // test.
                        @Override public void provideValue(ResultListener listener) { checks.add(listener); }
                    };
                }
                public ComponentInitializer getInitializer() {
                    return new NoOpInitializer(a) {
                        // The attach is counted, then passed on to the no-op initializer.
                        @Override public void attach(LifecycleCallback cb) { attached++; super.attach(cb); }
                    };
                }
                public FeatureGate getFeatureGate() { return new NoOpFeatureGate(a); }
                public AnalyticsTracker getAnalyticsTracker() { return new NoOpTracker(a); }
                public Marker getMarker() { return null; }
                public ComponentHost getComponentHost() { return new NoOpComponentHost(a); }
                public ActivityHook getActivityHook() { return new NoOpActivityHook(a); }
            };
        }

        @Override public AppConfig getTexts() { return new TestConfig(); }
        @Override public ActionHandler getStateFlag() { return null; }
        @Override public Drawable getIcon() { return null; }
    }

    private static CheckActivity start() {
        // setup() runs the whole start lifecycle, after which exactly one check must have been
        // started.
        CheckActivity a = Robolectric.buildActivity(CheckActivity.class).setup().get();
        assertEquals(1, a.checks.size());
        return a;
    }

    private static void idle() {
        // This runs the main-thread work that result handlers and button clicks post, such as
        // showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, which must be showing with this title. */
    private static Dialog showing(CheckActivity a, int title) {
        // Only the latest dialog is checked, which is how a dialog replaced by a newer one drops
        // out.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(title), shadowOf(d).getTitle());
        return d;
    }

    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        // Idling after the click lets the button's posted action run before the test checks
        // anything.
        idle();
    }

    @Test
    public void retryChecksAgainThenStorageThenServices() {
        CheckActivity a = start();
        // A retry result brings up the not-verified dialog, and its positive button starts a
        // second check behind a progress dialog.
        a.checks.get(0).onResult(ResultListener.STATUS_RETRY);
        idle();
        press(showing(a, StringIds.title_lic_not_verif), DialogInterface.BUTTON_POSITIVE);
        assertTrue(showing(a, StringIds.progress_checking_license) instanceof ProgressDialog);
        assertEquals(2, a.checks.size());

        // Licensed, but the storage is not mounted: its dialog replaces the progress.
        a.checks.get(1).onFinished(ResultListener.STATUS_PROGRESS);
        idle();
        // Positive on the storage dialog starts a third check, not an attach.
        press(showing(a, StringIds.title_sdcard_not_mounted), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, a.checks.size());
        assertEquals(0, a.attached);

        // With storage now mounted, the third check's finish goes on to attach once, shows no
        // dialog and keeps the activity open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.checks.get(2).onFinished(ResultListener.STATUS_PROGRESS);
        idle();
        assertEquals(1, a.attached);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void purchaseOpensTheProductPageAndCloses() {
        CheckActivity a = start();
        // The product page intent is given a resolving activity so it can start under Robolectric.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Page";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(page, store);
        a.checks.get(0).onResult(ResultListener.STATUS_RETRY);
        idle();
        press(showing(a, StringIds.title_lic_not_verif), DialogInterface.BUTTON_POSITIVE);
        // The result of the recheck takes the progress dialog away.
        Dialog progress = showing(a, StringIds.progress_checking_license);
        // A fatal result on the recheck closes the progress dialog and shows not-licensed; its
        // positive button opens the page and finishes.
        a.checks.get(1).onResult(ResultListener.STATUS_FATAL);
        idle();
        assertFalse(progress.isShowing());
        press(showing(a, StringIds.title_lic_not_licensed), DialogInterface.BUTTON_POSITIVE);
        // Only the Uri is compared, not the whole intent.
        assertEquals(page.getData(), shadowOf(a).getNextStartedActivity().getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitOrCancelCloses() {
        // Here -1 means the check finishes through onFinished with no mounted storage set in this
        // test. A button of 0 means the dialog is cancelled instead of pressed.
        int[][] cases = { // result code, dialog title, button (0: cancel)
                { ResultListener.STATUS_RETRY, StringIds.title_lic_not_verif, DialogInterface.BUTTON_NEGATIVE },
                { ResultListener.STATUS_ERROR, StringIds.title_lic_not_licensed, DialogInterface.BUTTON_NEGATIVE },
                { ResultListener.STATUS_OK, StringIds.title_lic_not_licensed, 0 },
                { -1, StringIds.title_sdcard_not_mounted, DialogInterface.BUTTON_NEGATIVE },
                { -1, StringIds.title_sdcard_not_mounted, 0 },
        };
        for (int[] c : cases) {
            // Each case gets a fresh activity, so the counts and the started activity belong to
            // that case alone.
            CheckActivity a = start();
            if (c[0] == -1) {
                a.checks.get(0).onFinished(ResultListener.STATUS_PROGRESS);
            } else {
                a.checks.get(0).onResult(c[0]);
            }
            idle();
            Dialog d = showing(a, c[1]);
            if (c[2] == 0) {
                // Cancelling, as a back press would, must close the activity just as the negative
                // button does.
                d.cancel();
                idle();
            } else {
                press(d, c[2]);
            }
            assertTrue(a.isFinishing());
            // No recheck has been started and no activity launched, so both exits only close the
            // activity.
            assertEquals(1, a.checks.size());
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void usageNoticeTellsItsListenerOnce() {
        CheckActivity a = start();
        int[] told = {0};
        UsageStatsDialog notice = UsageStatsDialog.newInstance();
        // The count is kept in an array because a lambda cannot assign a local variable.
        notice.setListener(() -> told[0]++);
        a.showDialog(notice);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Help Improve test!", shadowOf(d).getTitle());
        // The neutral button closes the notice and calls its listener exactly once.
        press(d, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(d.isShowing());
        assertEquals(1, told[0]);
    }
}
