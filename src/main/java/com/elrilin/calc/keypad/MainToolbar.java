/*
 * Draws a themed title bar with icon buttons that switch the multi-pane host between four panes or
 * open a small popup menu. Button taps arrive in onButtonTapped, and isButtonActive reports which
 * button matches the pane currently shown. The popup is built afresh on each open and tracked in
 * menuPopup, and it blocks touches on the multi-pane until dismissMenu runs; layout, configuration
 * change and destruction all close it. The fill paint is shared, and each getFillPaint call resets
 * it.
 */
package com.elrilin.calc.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.font.manager.FontManager;
import com.elrilin.menu.MenuItem;
import com.elrilin.menu.MenuPopupWindow;
import com.elrilin.menu.MenuView;
import com.elrilin.model.Catalog;
import com.elrilin.model.Summary;
import com.elrilin.resources.StringIds;

/**
 * Toolbar with five buttons: Calculator, History, Help, Settings and Menu.
 * The first four switch the active pane; the Menu button shows a popup menu.
 */
class MainToolbar extends CalcViewGroup {
    /**
     * Button ids given to each CharKeyView and handed back to onButtonTapped and isButtonActive.
     */
    private static final int ID_CALCULATOR = 1;
    private static final int ID_HISTORY = 2;
    private static final int ID_HELP = 3;
    private static final int ID_SETTINGS = 4;
    private static final int ID_MENU = 5;

    private static final int PANE_CALCULATOR = 1;
    private static final int PANE_HISTORY = 2;
    private static final int PANE_HELP = 3;

    private final MainFrame paneHost;

    final Handler handler;
    /**
     * Set in onDestroy; volatile makes the write visible to reads from any thread.
     */
    volatile boolean destroyed;

    final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final String label;
    private final Paint fillPaint;

    private final Paint strokePaint;

    /**
     * Set when the popup opens and cleared by dismissMenu; showMenu treats a non-null value as an
     * open popup and closes it.
     */
    MenuPopupWindow menuPopup;

    private final CharKeyView calculatorButton;
    private final CharKeyView historyButton;
    private final CharKeyView helpButton;

    private final CharKeyView settingsButton;

    private final CharKeyView menuButton;

    MainToolbar(Context context, AppActivity appActivity, MainFrame paneHost) {
        super(context, appActivity);
        // Enables onDraw
        setWillNotDraw(false);

        this.paneHost = paneHost;

        label = appActivity.getAppConfig().getAppTitle();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp rounded to whole pixels, for example 6 px at density 3.
        strokePaint.setStrokeWidth(Math.round(2 * getDensity()));

        calculatorButton = new CharKeyView(this, context, appActivity, 
                ID_CALCULATOR, "fa-calculator");
        addView(calculatorButton);

        historyButton = new CharKeyView(this, context, appActivity, 
                ID_HISTORY, "fa-history");
        addView(historyButton);
        
        helpButton = new CharKeyView(this, context, appActivity, 
                ID_HELP, "fa-question-circle");
        addView(helpButton);

        settingsButton = new CharKeyView(this, context, appActivity, 
                ID_SETTINGS, "fa-cog");
        addView(settingsButton);

        menuButton = new CharKeyView(this, context, appActivity, 
                ID_MENU, "fa-ellipsis-v");
        addView(menuButton);

        // Handler bound to the looper of the thread that builds the toolbar.
        handler = new Handler();
    }

    /**
     * Pane indices 0 to 3 go to calculator, history, help and settings, and onShow then redraws
     * the bar and its buttons against the new active pane. The menu button only toggles the popup;
     * unknown ids do nothing.
     */
    void onButtonTapped(int buttonId) {
        switch (buttonId) {
            case ID_CALCULATOR:
                paneHost.getMultiPane().setActivePane(0);
                onShow();
                break;
            case ID_HISTORY:
                paneHost.getMultiPane().setActivePane(1);
                onShow();
                break;
            case ID_HELP:
                paneHost.getMultiPane().setActivePane(2);
                onShow();
                break;
            case ID_SETTINGS:
                paneHost.getMultiPane().setActivePane(3);
                onShow();
                break;
            case ID_MENU:
                showMenu();
                break;
        }
    }

    /**
     * Uses the same pane indices as onButtonTapped; the menu button and unknown ids always report
     * inactive.
     */
    boolean isButtonActive(int buttonId) {
        switch (buttonId) {
            case ID_HISTORY:
                return paneHost.getMultiPane().getActivePaneId() == 1;
            case ID_CALCULATOR:
                return paneHost.getMultiPane().getActivePaneId() == 0;
            case ID_HELP:
                return paneHost.getMultiPane().getActivePaneId() == 2;
            case ID_SETTINGS:
                return paneHost.getMultiPane().getActivePaneId() == 3;
            default:
                return false;
        }
    }

    /**
     * Item ids match those created in showMenu: 1 and 2 open store page 0 and 1, and 3 finishes
     * the activity. The popup is closed first, so it is gone before any of these actions runs.
     */
    void onMenuItemSelected(int itemId) {
    	dismissMenu();
        switch (itemId) {
            case 1:
            	appActivity.openStorePage(0);
                break;
            case 2:
                appActivity.openStorePage(1);
                break;
            case 3:            	
            	appActivity.finish();
                break;
        }
    }

    /**
     * The paint is shared, so style, shader and mask filter are reset on every call to drop
     * whatever a previous user left; color, size, typeface and alignment are left for the caller
     * to set.
     */
    final Paint getFillPaint() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);
        fillPaint.setMaskFilter(null);
        return fillPaint;
    }

    private Paint getStrokePaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * getDensity());
        strokePaint.setShader(null);
        strokePaint.setMaskFilter(null);
        return strokePaint;
    }

    final Catalog getTheme() {
        return calcApp.getCurrentTheme();
    }

    final FontManager getFontManager() {
        return calcApp.getFontManager();
    }

    /**
     * Does nothing when no popup is open; otherwise it closes the popup and lifts the touch block
     * that showMenu set on the multi-pane.
     */
    final void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
            calcApp.getMultiPane().setBlockTouchEvents(false);
        }
    }

    private void showMenu() {
    	
        // Tapping the menu button while the popup is open closes it instead of opening a second
        // one.
        if (menuPopup != null) {
            dismissMenu();
        } else {
            // Item colors come from the theme's body section, the same section onDraw uses for the
            // bar face and title.
            Summary summary = getTheme().body;

            Resources res = getResources();
            MenuView content = new MenuView(getContext(), appActivity);
            content.setMenuItemBgColorNormal(summary.faceColor);
            content.setMenuItemBgColorSelected(summary.pressedFaceColor);
            content.setMenuItemTextColorNormal(summary.textColor);
            content.setMenuItemTextColorSelected(summary.pressedTextColor);

            // One listener serves all three items; their ids 1 to 3 are the cases handled in
            // onMenuItemSelected.
            BarCallback listener = new BarCallback(this);
            MenuItem rateMenuItem = new MenuItem(1);
            rateMenuItem.setTitle(res.getString(StringIds.menu_item_rate));
            rateMenuItem.setListener(listener);
            content.addMenuItem(rateMenuItem);

            MenuItem moreMenuItem = new MenuItem(2);
            moreMenuItem.setTitle(res.getString(StringIds.menu_item_more));
            moreMenuItem.setListener(listener);
            content.addMenuItem(moreMenuItem);


            MenuItem exitm = new MenuItem(3);
            exitm.setTitle(res.getString(StringIds.menu_item_exit));
            exitm.setListener(listener);
            content.addMenuItem(exitm);

            content.setLifecycleHandler(new ActivityBarRedrawCallback(this));

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Measured with AT_MOST the display size, so the popup is sized to its content and
            // capped by the screen.
            content.measure(MeasureSpec.AT_MOST | dm.widthPixels, MeasureSpec.AT_MOST | dm.heightPixels);

            MenuPopupWindow popup = new MenuPopupWindow(content, content.getMeasuredWidth(), content.getMeasuredHeight());
            popup.setOutsideTouchable(true);
            popup.setOnDismissListener(new DismissListener(this));

            // Stored so the next menu tap or dismissMenu can find it; the multi-pane's touches
            // stay blocked until dismissMenu lifts the block.
            menuPopup = popup;
            popup.showAsDropDown(menuButton);
            calcApp.getMultiPane().setBlockTouchEvents(true);
        }
    }

    /**
     * Invalidates the bar and refreshes its children so button states follow the active pane.
     */
    @Override
    public void onShow() {
        super.onShow();
        invalidate();
        refreshTree();
    }

    @Override
    public void onDestroy() {
        // Marks the toolbar destroyed and closes any open popup so it does not outlive the
        // toolbar.
        destroyed = true;
        dismissMenu();
        super.onDestroy();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup was sized and placed at open time, so a configuration change closes it before
        // redrawing and re-laying out.
        dismissMenu();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int widthDp = (int) (width / getDensity());

        Summary summary = getTheme().body;
        canvas.drawColor(summary.faceColor);

        Paint paint = getFillPaint();
        // Text is 45% of the bar height when the bar is at least 500 dp wide and 40% otherwise; a
        // 96 px bar gives 43 px or 38 px.
        float textScale = widthDp >= 500 ? 0.45f : 0.4f;
        int textSize = Math.round(height * textScale);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setColor(summary.textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Baseline that centers the ascent-to-descent box vertically: with height 100, ascent -40
        // and descent 10, (100 + 40 + 10) / 2 - 10 = 65, so the text spans 25 to 75.
        float offset = (height - metrics.ascent + metrics.descent) / 2 - metrics.descent;
        int y = Math.round(offset);
        int x = width / 2;
        canvas.drawText(label, x, y, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Any layout pass closes the popup, which was placed below the menu button's position at
        // open time.
        dismissMenu();

        int width = right - left;
        int height = bottom - top;

        float density = getDensity();

        // Buttons are n wide (56 dp on bars at least 500 dp wide, 48 dp otherwise) and 48 dp tall,
        // vertically centered, with an 8 dp margin at each end.
        int spacing = Math.round(8 * density);
        int n = Math.round((width / density >= 500 ? 56 : 48) * density);
        int rowHeight = Math.round(48 * density);

        int pos = (height - rowHeight) >> 1;
        // Calculator, history and settings sit side by side from the left; at density 2 and an 800
        // px width they span 16-112, 112-208 and 208-304.
        calculatorButton.layout(spacing, pos, spacing + n, pos + rowHeight);
        historyButton.layout(spacing + n, pos, spacing + n + n, pos + rowHeight);
        settingsButton.layout(spacing + n + n, pos, spacing + n + n + n, pos + rowHeight);

        // Menu sits flush with the right margin and help sits just left of it, at 688-784 and
        // 592-688 in the same example.
        menuButton.layout(width - spacing - n, pos, (width - spacing - n) + n, pos + rowHeight);
        helpButton.layout((width - spacing - n) - n, pos, (width - spacing - n) - n + n, pos + rowHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        float density = getDensity();
        // Height is always 48 dp whatever the parent offers; width takes the size from the spec.
        int measuredHeight = Math.round(48 * density);
        setMeasuredDimension(width, measuredHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch that reaches the bar itself, so none passes through to the views
        // underneath.
        return true;
    }
}
