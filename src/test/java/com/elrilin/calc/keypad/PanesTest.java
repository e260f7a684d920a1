package com.elrilin.calc.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrilin.formula.Calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The panes through MainActivity: copy and paste, history, help, settings, toolbar, back key and
 * rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class PanesTest {

    /**
     * Starts MainActivity and accepts the EULA, so the calculator pane is showing.
     */
    private static AppDriver accepted() {
        AppDriver app = new AppDriver().start();
        app.accept();
        return app;
    }

    /**
     * The decor view is the root that AppDriver.find searches for widgets of a given class.
     */
    private static View decor(AppDriver app) {
        return app.activity.getWindow().getDecorView();
    }

    /**
     * True when the window carries FLAG_FULLSCREEN, which is how these tests tell that the status
     * bar is hidden.
     */
    private static boolean fullscreen(AppDriver app) {
        return (app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Lets an app handle this view intent, so it starts. */
    private static void viewerFor(AppDriver app, String action, Uri uri) {
        // The resolve info names a package and an activity, so the shadow package manager reports
        // a match for this action and URI.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.Main";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(action, uri), info);
    }

    private static String started(AppDriver app) {
        // Each call takes the next intent off the shadow activity's queue, so consecutive calls
        // return successive launches, and null once none is left.
        Intent i = shadowOf(app.activity).getNextStartedActivity();
        return i == null ? null : i.getDataString();
    }

    @Test
    public void longPressMenuCopiesAndPastes() {
        AppDriver app = accepted();
        Calculator calc = app.app().getEngine();
        app.press(1, 2);
        // Digits 1 and 2 were pressed first, so there is a value to copy.
        DisplayView display = AppDriver.find(decor(app), DisplayView.class);
        app.longPress(display);
        PopupWindow menu = app.popup();
        assertNotNull(menu);
        // The menu opens below the pressed point, in window coordinates.
        int[] at = new int[2];
        display.getLocationInWindow(at);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        // The popup's y must lie below the middle of the display, both in the window coordinates
        // that getLocationInWindow reports.
        assertTrue(lp.y > at[1] + display.getHeight() / 2);
        assertNull("no Paste with an empty clipboard",
                AppDriver.find(menu.getContentView(), TextView.class, t -> "Paste".contentEquals(t.getText())));
        app.tapMenuItem("Copy");
        // Choosing Copy closes the menu, shows a toast with the copied text and puts 12 on the
        // clipboard.
        assertNull(app.popup());
        assertEquals("Copied: 12", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = app.activity.getClipboard();
        assertEquals("12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Surrounding blanks are trimmed on paste, so " 7.5 " enters 7.5.
        clipboard.setPrimaryClip(ClipData.newPlainText("", " 7.5 "));
        app.longPress(display);
        app.tapMenuItem("Paste");
        assertEquals("7.5", calc.getDisplayText());
        // Text that does not parse as a number is refused with a toast and leaves the display as
        // it was.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "abc"));
        app.longPress(display);
        app.tapMenuItem("Paste");
        assertEquals("Cannot paste, not a number: abc", ShadowToast.getTextOfLatestToast());
        assertEquals("7.5", calc.getDisplayText());
        // The paste followed the typed 12 as a factor; a digit typed next replaces the pasted
        // value: 12 × 3 + 1 =.
        app.press(3, 40, 1, 21);
        assertEquals("37", calc.getDisplayText());
    }

    @Test
    public void historyRecallsNewestFirstAndClears() {
        AppDriver app = accepted();
        Calculator calc = app.app().getEngine();
        // Key 22 is C, so after 2 + 3 = and 7 × 6 = the display is cleared while the history holds
        // 5 and 42.
        app.press(2, 40, 3, 21, 7, 42, 6, 21, 22);
        // Toolbar button 2 opens the history pane, which is pane 1.
        app.tapToolbar(2);
        // The first row is the newest entry; a tap enters its value and shows the calculator.
        app.tap(AppDriver.find(decor(app), ResultDisplay.class));
        assertEquals(0, app.app().getMultiPane().getMultiPane().getActivePaneId());
        assertEquals("42", calc.getDisplayText());
        // A digit typed next replaces the recalled value: 5 + 1 =.
        app.press(5, 40, 1, 21);
        assertEquals("6", calc.getDisplayText());

        app.tapToolbar(2);
        // The history pane's Clear action asks for confirmation before anything is removed.
        app.tapSetting("Clear");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear History", shadowOf(ask).getTitle());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the click, so the cleared list is in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calc.getHistory().isEmpty());
        // Clearing removes every ResultDisplay row from the pane.
        assertNull(AppDriver.find(decor(app), ResultDisplay.class));
        assertNull("only the empty message is left", AppDriver.find(decor(app), TextButton.class, View::isShown));
    }

    @Test
    public void helpPageLinksGoThroughTheBridge() throws Exception {
        AppDriver app = accepted();
        // Toolbar button 3 opens the help pane, a WebView loaded from the bundled asset site.
        app.tapToolbar(3);
        WebView web = AppDriver.find(decor(app), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/helpsite/index.html", url);
        String page;
        // The page is read from the same asset, so the test follows whatever links the page
        // contains.
        try (InputStream in = app.activity.getAssets().open("helpsite/index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // One handler per link target, so each launch through the bridge reaches the shadow's
        // started-activity queue.
        viewerFor(app, Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elrilin.zipcalc"));
        viewerFor(app, Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Elrilin"));
        viewerFor(app, Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@elrilin.example", null));
        // Each link of the page calls the bridge the pane hands to the page as "Launcher".
        Object bridge = shadowOf(web).getJavascriptInterface("Launcher");
        // The regex captures the method name of each javascript:Launcher.launchX() call, in page
        // order, which fixes the order of the expected string.
        Matcher link = Pattern.compile("javascript:Launcher\\.(launch\\w+)\\(\\)").matcher(page);
        StringBuilder opened = new StringBuilder();
        while (link.find()) {
            // Each captured name must be a public no-argument method of the bridge carrying
            // @JavascriptInterface, the annotation WebView requires for a method to be callable
            // from page script.
            Method m = bridge.getClass().getMethod(link.group(1));
            assertNotNull(m.getAnnotation(JavascriptInterface.class));
            m.invoke(bridge);
            opened.append(started(app)).append(' ');
        }
        // Uri.fromParts percent-encodes the at sign of the mail address, so it appears as %40 in
        // the data string.
        assertEquals("market://details?id=com.elrilin.zipcalc market://search?q=pub:Elrilin "
                + "mailto:support%40elrilin.example ", opened.toString());
    }

    /**
     * Native graphics mode runs Canvas and Paint on the real graphics library rather than on
     * shadows, so the drawn rows have real text metrics.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsChangeTheCalculatorAndStatusBar() {
        AppDriver app = accepted();
        Calculator calc = app.app().getEngine();
        app.tapToolbar(4);
        // Choosing Scientific shows format samples; the one picked below sets the display format.
        app.tapSetting("Scientific");
        // The "1.2×10³" sample, the one button without a plain text.
        app.tap(AppDriver.find(decor(app), TextButton.class, b -> b.getText() == null));
        app.tapToolbar(1);
        app.press(1, 2, 3, 4, 21);
        // In that format 1234 shows as 1.234E3.
        assertEquals("1.234E3", calc.getDisplayText());
        // The history row draws "1.234", "×10" and "3" on the same lines each time.
        app.tapToolbar(2);
        List<Float> ys = new ArrayList<>();
        // The anonymous Canvas records only the y of every drawText call and draws nothing.
        Canvas canvas = new Canvas() {
            @Override public void drawText(String text, float x, float y, Paint paint) { ys.add(y); }
        };
        ResultDisplay row = AppDriver.find(decor(app), ResultDisplay.class);
        // Two draws record six y values, and the second three must match the first three.
        row.draw(canvas);
        row.draw(canvas);
        assertEquals(ys.subList(0, 3), ys.subList(3, 6));

        app.tapToolbar(4);
        assertFalse(fullscreen(app));
        // Toggle 2 is the portrait status setting; tapping it hides the status bar at once.
        tapToggle(app, 2);
        assertTrue(fullscreen(app));
        assertEquals("Applied on the next start", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolbarSwitchesPanesAndMenuOpensStoreOrExits() {
        AppDriver app = accepted();
        MainToolbar bar = app.app().getMultiPane().getActivityBar();
        app.tapToolbar(2);
        // Pane ids start at 0, so toolbar button 2 shows pane 1, and only its button is marked
        // active.
        assertEquals(1, app.app().getMultiPane().getMultiPane().getActivePaneId());
        assertTrue(bar.isButtonActive(2));
        assertFalse(bar.isButtonActive(1));
        app.tapToolbar(1);
        assertTrue(bar.isButtonActive(1));

        viewerFor(app, Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elrilin.zipcalc"));
        viewerFor(app, Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Elrilin"));
        // Toolbar button 5 opens the overflow menu with Rate, More Apps and Exit.
        app.tapToolbar(5);
        // While the menu shows, the keys under it take no taps.
        app.press(7);
        assertEquals("0", app.app().getEngine().getDisplayText());
        // Button 5 is tapped again before each later item, to reopen the menu.
        app.tapMenuItem("Rate");
        assertEquals("market://details?id=com.elrilin.zipcalc", started(app));
        app.tapToolbar(5);
        app.tapMenuItem("More Apps");
        assertEquals("market://search?q=pub:Elrilin", started(app));
        // Rate and More Apps only start the viewer; the activity keeps running until Exit.
        assertFalse(app.activity.isFinishing());
        app.tapToolbar(5);
        app.tapMenuItem("Exit");
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void backReturnsToCalculatorThenLeaves() {
        AppDriver app = accepted();
        // Buttons 2 to 4 open history, help and settings; back from each returns to pane 0 without
        // finishing.
        for (int pane = 2; pane <= 4; pane++) {
            app.tapToolbar(pane);
            back(app);
            assertEquals(0, app.app().getMultiPane().getMultiPane().getActivePaneId());
            assertFalse(app.activity.isFinishing());
        }
        // Back on the calculator pane itself finishes the activity.
        back(app);
        assertTrue(app.activity.isFinishing());
    }

    private static void back(AppDriver app) {
        // A full down and up pair is dispatched, the way a real key press arrives, and the looper
        // is idled so any posted back handling has run.
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotationShowsFunctionPanelAndFollowsLandscapeStatus() {
        AppDriver app = accepted();
        assertFalse(fullscreen(app));
        // In portrait the KeyboardPanel is found in the layout but is not shown.
        assertFalse(AppDriver.find(decor(app), KeyboardPanel.class).isShown());

        rotate(app, "land");
        assertTrue(AppDriver.find(decor(app), KeyboardPanel.class).isShown());
        // The status bar is off in landscape until the setting turns it on.
        assertTrue(fullscreen(app));
        // The function panel's keys work: sin of 0.
        app.press(0, 69, 21);
        // Key 69 is the sin key, so 0, sin, = gives 0.
        assertEquals("0", app.app().getEngine().getDisplayText());
        app.tapToolbar(4);
        // Toggle 3 is the landscape status setting; tapping it shows the status bar in landscape
        // right away.
        tapToggle(app, 3);
        assertFalse(fullscreen(app));

        rotate(app, "port");
        assertFalse(AppDriver.find(decor(app), KeyboardPanel.class).isShown());
        // Tapping the portrait toggle now hides the status bar, as it did in the settings test.
        tapToggle(app, 2);
        assertTrue(fullscreen(app));
    }

    /** Taps the settings toggle with this id (2 portrait status, 3 landscape status), scrolled into view. */
    private static void tapToggle(AppDriver app, int id) {
        LongPressButton toggle = AppDriver.find(decor(app), LongPressButton.class,
                b -> b.getClass().getSimpleName().equals("ToggleButton") && b.buttonId == id);
        // Requesting the button's whole bounds on screen, immediately, makes the scrolling parent
        // move it into view before the tap.
        toggle.requestRectangleOnScreen(new Rect(0, 0, toggle.getWidth(), toggle.getHeight()), true);
        app.tap(toggle);
    }

    private static void rotate(AppDriver app, String orientation) {
        // A leading plus adds the orientation to the current qualifiers instead of replacing them
        // all.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        // The controller hands the new configuration to the activity, and idling lets the layout
        // update before the asserts.
        app.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
