/*
 * Shows the calculator's current formula and result inside a vertical scroll view and offers a
 * long-press popup to copy the displayed result or paste a number from the clipboard. The engine
 * comes from the shared KeyboardController. showCopyMenu builds the popup, blocks touches on the
 * multi-pane and records it in popupMenu; a menu choice goes through performMenuAction, which
 * closes the popup before acting. The measured height is kept in a field that the content view
 * reads while measuring, so measurement must reach this view first.
 */
package com.elrilin.calc.keypad;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.formula.Calculator;
import com.elrilin.g.calculator.ColorThemes;
import com.elrilin.menu.MenuItem;
import com.elrilin.menu.MenuPopupWindow;
import com.elrilin.menu.MenuView;
import com.elrilin.model.Catalog;
import com.elrilin.model.Summary;
import com.elrilin.resources.StringIds;
import com.elrilin.ui.widget.ObservableScrollView;

class ResultPaneView extends CalcViewGroup {
    private static final int ACTION_COPY = 1;
    private static final int ACTION_PASTE = 2;

    private final KeyboardController paneController;
    private final ResultContentView contentView;
    private final ObservableScrollView scrollView;

    /**
     * Stored on each measure; ResultContentView reads height to size its display and formula
     * areas.
     */
    private int width;
    int height;

    /**
     * Set in onDestroy; CopyMenuLifecycle reads it to dismiss the popup without the 100 ms delay.
     */
    volatile boolean destroyed;
    /**
     * Handler on the constructing thread's looper, used to post the delayed popup dismissal.
     */
    final Handler handler;
    MenuPopupWindow popupMenu;

    ResultPaneView(Context context, AppActivity appActivity,
                          KeyboardController paneController) {
        super(context, appActivity);
        this.paneController = paneController;

        contentView = new ResultContentView(this, context, appActivity);

        scrollView = new com.elrilin.ui.widget.ObservableScrollView(context);
        scrollView.addView(contentView);

        addView(scrollView);

        // The background takes the theme's footer face color; onShow calls updateBackground again
        // to pick up theme changes.
        updateBackground();

        handler = new Handler();
    }

    void showCopyMenu(int x, int y) {
        // A long press while the popup is open closes it rather than opening a second one.
        if (popupMenu != null) {
            dismissCopyMenu();
        } else {
            ClipboardManager clipboard = appActivity.getClipboard();

            Catalog theme = getTheme();
            Summary summary = theme.body;

            Resources res = getResources();
            MenuView content = new MenuView(getContext(), appActivity);
            content.setMenuItemBgColorNormal(summary.faceColor);
            content.setMenuItemBgColorSelected(summary.pressedFaceColor);
            content.setMenuItemTextColorNormal(summary.textColor);
            content.setMenuItemTextColorSelected(summary.pressedTextColor);

            CopyMenuListener listener = new CopyMenuListener(this);
            MenuItem copyMenuItem = new MenuItem(ACTION_COPY);
            copyMenuItem.setTitle(res.getString(StringIds.copy_menu_item_copy));
            copyMenuItem.setListener(listener);
            content.addMenuItem(copyMenuItem);

            // Paste is offered only when the clipboard holds a plain-text clip; pasteValue checks
            // again, since the clipboard can change before the tap.
            if (clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                MenuItem pasteMenuItem = new MenuItem(ACTION_PASTE);
                pasteMenuItem.setTitle(res.getString(StringIds.copy_menu_item_paste));
                pasteMenuItem.setListener(listener);
                content.addMenuItem(pasteMenuItem);
            }

            // Any menu change schedules a dismissal through HideMenuRunnable.
            content.setLifecycleHandler(new CopyMenuLifecycle(this));

            DisplayMetrics dm = getResources().getDisplayMetrics();
            content.measure(MeasureSpec.AT_MOST | dm.widthPixels, MeasureSpec.AT_MOST | dm.heightPixels);

            MenuPopupWindow popup = new MenuPopupWindow(content, content.getMeasuredWidth(), content.getMeasuredHeight());
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new CopyMenuDismissListener(this));

            popupMenu = popup;
            // Popup is centered horizontally on x, with its top half its own height below y, in
            // window coordinates. For a 200x100 menu at (500, 300) that is (400, 350).
            int[] at = new int[2];
            contentView.keypad.getLocationInWindow(at);
            popup.showAtLocation(contentView.keypad, Gravity.NO_GRAVITY, at[0] + x - content.getMeasuredWidth()/2,  at[1] + content.getMeasuredHeight()/2 + y);
            calcApp.getMultiPane().setBlockTouchEvents(true);
        }
    }

    void performMenuAction(int action) {
        // The popup closes first, whether the action copies, pastes or has an unknown id.
        dismissCopyMenu();

        switch (action) {
        case ACTION_COPY:
            copyResult();
            break;

        case ACTION_PASTE:
            pasteValue();
            break;
        }
    }

    private void updateBackground() {
        Catalog theme = getTheme();
        // A missing theme or footer section leaves the background unchanged.
        if (theme != null) {
            Summary summary = theme.footer;
            if (summary != null) {
                setBackgroundColor(summary.faceColor);
            }
        }
    }

    final Calculator getEngine() {
        return paneController.getState();
    }

    final Catalog getTheme() {
        // Falls back to the built-in default theme when the app has none selected.
        Catalog theme = calcApp.getCurrentTheme();
        if (theme == null) {
            theme = ColorThemes.defaultTheme();
        }
        return theme;
    }

    final void dismissCopyMenu() {
        // Does nothing when no popup is open; otherwise it closes the popup and lifts the
        // multi-pane touch block set in showCopyMenu.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
            calcApp.getMultiPane().setBlockTouchEvents(false);
        }
    }

    private void copyResult() {
        String str = getEngine().getDisplayText();
        ClipboardManager manager = appActivity.getClipboard();
        // The display text is used as both the clip label and its content.
        ClipData clipdata = ClipData.newPlainText(str, str);
        manager.setPrimaryClip(clipdata);
        // The message template's $1 is replaced by the copied text.
        String toast = appActivity.getString(StringIds.copy_msg_copied).replace("$1", str);
        appActivity.showToast(toast);
    }

    private void pasteValue() {
        ClipboardManager clipboard = appActivity.getClipboard();

        if (!clipboard.hasPrimaryClip()
                || !clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return;
        }

        ClipData primaryClip = clipboard.getPrimaryClip();
        // An empty clip, or one whose first item has no text, is ignored without a message; only
        // text that fails to parse shows one.
        if (primaryClip.getItemCount() <= 0) {
            return;
        }

        ClipData.Item item = primaryClip.getItemAt(0);
        if (item.getText() == null) {
            return;
        }
        String s = item.getText().toString().trim();
        // parseNumber returns null on failure; on success the value is entered and the whole
        // multi-pane is reshown through onShow.
        Double value = getEngine().parseNumber(s);
        if (value != null) {
            getEngine().enterValue(value);
            calcApp.getMultiPane().onShow();
        } else {
            // Long text is cut for the message: a 25-character string shows its first 20
            // characters followed by three dots.
            if (s.length() > 20) {
                s = s.substring(0, 20) + "...";
            }
            String toast = appActivity.getString(StringIds.copy_msg_cant_parse).replace("$1", s);
            appActivity.showToast(toast);
        }
    }

    /**
     * Passes straight through to the formula text's equals-sign flag.
     */
    public void setContentEnabled(boolean enabled) {
        contentView.valueText.setShowEquals(enabled);
    }

    @Override
    public void onShow() {
        super.onShow();
        updateBackground();
        contentView.onShow();
        contentView.invalidate();
        contentView.refreshTree();
        contentView.requestLayout();
        // The result display is laid out below the formula, so scrolling to the bottom keeps it in
        // view.
        scrollView.fullScroll(View.FOCUS_DOWN);
        scrollView.invalidate();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        dismissCopyMenu();
        super.onDestroy();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change is handled as a full reshow, which also reapplies the theme
        // background.
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The scroll view fills the pane; its content can be taller than the pane, and that extra
        // height is what scrolls.
        scrollView.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both fields are set before the child is measured, because ResultContentView.onMeasure
        // reads height during measureChild.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        measureChild(scrollView, MeasureSpec.AT_MOST | width, MeasureSpec.AT_MOST | height);

        setMeasuredDimension(width, height);
    }

    private static final float TOP_RATIO = 0.6f;
    private static final float BOTTOM_RATIO = 1 - TOP_RATIO;
}
