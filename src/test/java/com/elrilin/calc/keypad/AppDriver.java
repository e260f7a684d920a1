package com.elrilin.calc.keypad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elrilin.g.calculator.CalculatorActivity;
import com.elrilin.resources.StringIds;
import com.elrilin.zipcalc.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Starts MainActivity in Robolectric and drives it as a user would: taps go through the window's
 * view tree at the place the key is drawn.
 */
public class AppDriver {
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    public final MainActivity activity = controller.get();

    /** create, start and resume, shows the window, then lets the start-up work finish. */
    public AppDriver start() {
        // The storage is mounted, as on a device in use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller.create().start().resume().visible();
        settle();
        return this;
    }

    /** Waits for the background tasks queued so far, then runs what they posted to the UI thread. */
    public void settle() {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            activity.runInBackground(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** @return the EULA dialog while it shows, else null. */
    public AlertDialog eula() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activity.getString(StringIds.eula_title).equals(shadowOf(d).getTitle())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    public void answerEula(int button) {
        eula().getButton(button).performClick();
        settle();
    }

    public void accept() {
        answerEula(DialogInterface.BUTTON_POSITIVE);
    }

    public CalculatorActivity app() {
        return (CalculatorActivity) activity.getAppController();
    }

    /** Taps the keys with these codes on the keypad. */
    public void press(int... keys) {
        for (int key : keys) {
            tapKey(key);
        }
    }

    private void tapKey(int key) {
        KeyboardView kv = find(activity.getWindow().getDecorView(), KeyboardView.class);
        TopPanel top = find(kv, TopPanel.class);
        int[] row = top.isPortrait() ? KeyboardView.MODIFIER_CODES : KeyboardView.NAV_CODES;
        if (tapCell(top, new int[][] {row}, key) || tapCell(find(kv, MainPanel.class), KeyboardView.ROLE_GRID, key)
                || tapCell(find(kv, KeyGridView.class), KeyboardView.KEY_GRID, key)) {
            return;
        }
        throw new IllegalArgumentException("no key " + key + " on screen");
    }

    private boolean tapCell(View panel, int[][] grid, int key) {
        if (panel.getVisibility() != View.VISIBLE || !panel.isShown()) return false;
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                if (grid[r][c] == key) {
                    tap(panel, (c + 0.5f) * panel.getWidth() / grid[r].length,
                            (r + 0.5f) * panel.getHeight() / grid.length);
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the middle of a view. */
    public void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    private void tap(View v, float x, float y) {
        press(v, x, y, 50);
    }

    /** Holds a finger still on the middle of a view for 600 ms. */
    public void longPress(View v) {
        press(v, v.getWidth() / 2f, v.getHeight() / 2f, 600);
    }

    private void press(View v, float x, float y, long ms) {
        // A user's taps come over 300 ms apart (closer ones on one key make a double tap), and
        // pending layout passes run in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** @return the popup window shown last, if it still shows, else null. */
    public PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** Taps the item with this title on the popup menu. */
    public void tapMenuItem(String title) {
        tap(find(popup().getContentView(), android.widget.TextView.class, t -> title.contentEquals(t.getText())));
    }

    /** Taps a toolbar button: 1 calculator, 2 history, 3 help, 4 settings, 5 menu. */
    public void tapToolbar(int id) {
        tap(find(activity.getWindow().getDecorView(), CharKeyView.class, k -> k.keyCode == id));
    }

    /** Taps the text button with this label on the settings pane. */
    public void tapSetting(String label) {
        tap(find(activity.getWindow().getDecorView(), TextButton.class, b -> label.equals(b.getText())));
    }

    public static <T extends View> T find(View v, Class<T> type) {
        return find(v, type, t -> true);
    }

    /** @return the first view of this type in the tree that matches, depth first. */
    public static <T extends View> T find(View v, Class<T> type, Predicate<T> match) {
        if (type.isInstance(v) && match.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
