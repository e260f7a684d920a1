/*
 * Hosts the crop toolbar: five buttons that rotate, flip and open an aspect-ratio popup. They are
 * laid out as a column when the bar is taller than wide and as a row otherwise. Clicks reach
 * onButtonClick, which calls the controller or toggles the popup. The popup holds a RatioGridView
 * whose choices reach the controller through ToolbarCallbackForwarder, and the root layout blocks
 * touch events while the popup is open. The shared fill paint, stroke paint and path serve
 * FlipButton for drawing its icons.
 */
package com.elrilin.crop.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.PopupWindow;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;
import com.elrilin.app.DrawableIds;
import com.elrilin.app.StringIds;
import com.elrilin.ui.widget.RectDrawable;
import com.elrilin.ui.widget.button.ButtonColors;
import com.elrilin.ui.widget.button.IconTextButton;
import com.elrilin.ui.widget.button.OnButtonClickListener;

class ImageEditBar extends BaseLayout implements OnButtonClickListener, ButtonColors {
    final CropController model;
    /**
     * Non-null only while the popup is showing; togglePopup, dismissPopup and the dismiss listener
     * each clear it together with setting lastDismissTime and unblocking touches.
     */
    private EditPopupWindow popupWindow;
    final Path path = new Path();
    private final RectDrawable background;
    private final IconTextButton cropButton;
    private final IconTextButton rotateLeftButton;
    private final IconTextButton rotateRightButton;
    private final FlipButton flipHorizontalButton;
    private final FlipButton flipVerticalButton;
    /**
     * Layout order in both orientations: rotate left, rotate right, two flips, crop.
     */
    private final View[] buttons;
    private final int margin;
    private final int buttonSize;
    private final int maxGap;
    private final Paint fillPaint;
    private final Paint strokePaint;
    private RatioGridView menuView;
    /**
     * Time in ms of the last close, which togglePopup compares against.
     */
    private long lastDismissTime;
    private static final int UNUSED_INSET = 5;

    private static final int ROTATE_LEFT_ID = 1;

    private static final int ROTATE_RIGHT_ID = 2;

    private static final int FLIP_LEFT_ID = 3;

    private static final int FLIP_RIGHT_ID = 4;

    private static final int CROP_ID = 5;

    private static final int ROTATE_ICON_SIZE_DP = 6;

    private static final int FLIP_ICON_SIZE_DP = 9;

    private static final int PORTRAIT_THRESHOLD_DP = 80;

    private static final int ICON_PADDING_DP = 8;

    private static final int MIN_GAP_DP = 24;

    private static final int TAP_DELAY_DP = 4;


    ImageEditBar(Context context, AppActivity appActivity, CropController model) {
        super(context, appActivity);
        this.model = model;
        setBackgroundColor(Color.DKGRAY);
        background = new RectDrawable(model.getMaskPaint());
        setBackgroundDrawable(background);
        final float density = getDensity();
        margin = Math.round(ICON_PADDING_DP * density);
        // Each button is laid out as a 48 dp square.
        buttonSize = Math.round(48 * density);
        // maxGap caps the space between buttons at MIN_GAP_DP.
        maxGap = Math.round(MIN_GAP_DP * density);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        rotateLeftButton = new IconTextButton(context, appActivity, ROTATE_LEFT_ID,
                DrawableIds.ic_action_rotate_left, StringIds.btn_img_edit_rotate, this);
        rotateRightButton = new IconTextButton(context, appActivity, ROTATE_RIGHT_ID,
                DrawableIds.ic_action_rotate_right, StringIds.btn_img_edit_rotate, this);
        cropButton = new IconTextButton(context, appActivity, CROP_ID, DrawableIds.ic_action_crop,
                StringIds.btn_img_edit_crop, this);
        flipHorizontalButton = new FlipButton(this, context, appActivity, FLIP_LEFT_ID,
                StringIds.btn_img_edit_flip, this);
        flipVerticalButton = new FlipButton(this, context, appActivity, FLIP_RIGHT_ID,
                StringIds.btn_img_edit_flip, this);
        // Every button reports clicks to onButtonClick.
        rotateLeftButton.setButtonListener(this);
        rotateRightButton.setButtonListener(this);
        flipHorizontalButton.setButtonListener(this);
        flipVerticalButton.setButtonListener(this);
        cropButton.setButtonListener(this);
        buttons = new View[] {rotateLeftButton, rotateRightButton, flipHorizontalButton,
                flipVerticalButton, cropButton};
        for (View button : buttons) {
            addView(button);
        }
    }


    private void layoutButtonsVertical(int width, int height) {
        final AppActivity ctx = this.appActivity;
        final float density = getDensity();
        // The background paint depends on which side the bar is on.
        background.setPaint(ctx.isEditBarOnLeft() ? model.getHandlePaint() : model.getGridPaint());
        final int pad = margin;
        // With an ad visible and the bar not on the left, a band roomH tall is kept free of
        // buttons. It starts at (height - adH - roomH) / 2; e.g. height 1800, adH 150 and roomH
        // 240 give adTop 705 and adBottom 945.
        if (ctx.isAdVisible() && !ctx.isEditBarOnLeft()) {
            final int roomH = Math.round(density * PORTRAIT_THRESHOLD_DP);
            final int adH = ctx.getRootLayout().getAdHeight();
            final int adTop = (height + adH - roomH >>> 1) - adH;
            final int adBottom = adTop + roomH;
            int y = pad;
            // The leftover height is spread over five gaps, never below 0 or above maxGap; e.g.
            // (1800 - 240 - 720) / 5 = 168, capped to 72 at density 3.
            int gap = Math.min(maxGap, Math.max(0, (height - roomH - buttonSize * 5) / 5));
            for (View button : buttons) {
                button.layout(0, y, buttonSize, y + buttonSize);
                y += buttonSize + gap;
                // skip over the area kept free around the ad
                if (y >= adBottom || y + buttonSize <= adTop) {
                    continue;
                }
                y = adBottom;
            }
        } else {
            int y = pad;
            int gap = Math.min(maxGap, Math.max(0, (height - buttonSize * 5) / 5));
            for (View button : buttons) {
                button.layout(0, y, buttonSize, y + buttonSize);
                y += buttonSize + gap;
            }
        }
    }


    private void layoutButtonsHorizontal(int width, int height) {
        final AppActivity ctx = this.appActivity;
        final float density = getDensity();
        background.setPaint(model.getMaskPaint());
        final int pad = margin;
        final int btnSize = buttonSize;
        if (ctx.isAdVisible()) {
            // With an ad visible, a roomW-wide span in the middle is kept free. Starting three
            // buttons and two gaps left of it puts the first three buttons before the span; x then
            // reaches left + gap and jumps to right for the last two.
            final int roomW = Math.round(PORTRAIT_THRESHOLD_DP * density);
            final int gap = Math.min(maxGap, Math.max(0, (width - roomW - btnSize * 5) / 5));
            final int left = width - roomW >> 1;
            final int right = left + roomW;
            int x = left - btnSize * 3 - gap * 2;
            for (View button : buttons) {
                button.layout(x, 0, x + btnSize, btnSize);
                x += btnSize + gap;
                // skip over the free area in the middle
                if (x >= right || x + btnSize <= left) {
                    continue;
                }
                x = right;
            }
        } else {
            final int gap = Math.min(maxGap, Math.max(0, (width - pad * 2 - btnSize * 5) / 5));
            final View[] items = buttons;
            final int count = items.length;
            // The row is centered on five buttons and four gaps; e.g. width 1920, 144 px buttons
            // and 72 px gaps give x = (1920 - 720 - 288) / 2 = 456.
            int x = width - btnSize * 5 - gap * 4 >> 1;
            for (int i = 0; i < count; i++) {
                items[i].layout(x, 0, x + btnSize, btnSize);
                x += btnSize + gap;
            }
        }
    }


    /**
     * Resets the style, shader and mask filter of the shared fill paint; color and alpha are left
     * for the caller to set, so fetch it again before each drawing.
     */
    final Paint getFillPaint() {
        final Paint p = fillPaint;
        p.setStyle(Paint.Style.FILL);
        p.setShader(null);
        p.setMaskFilter(null);
        return p;
    }


    /**
     * Resets the shared stroke paint to a 2 dp round-capped stroke with no shader or mask filter,
     * undoing the width and cap FlipButton sets; color and alpha stay as last set.
     */
    final Paint getStrokePaint() {
        final Paint p = strokePaint;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2 * getDensity());
        p.setShader(null);
        p.setMaskFilter(null);
        p.setStrokeCap(Paint.Cap.ROUND);
        return p;
    }


    @Override
    protected String getLogTag() {
        return "CB";
    }


    @Override
    public void onShow() {
        super.onShow();
        // Only a grid that has already been created is told.
        if (menuView != null) {
            menuView.onShow();
        }
    }


    @Override
    public void onButtonClick(int id) {
        // Rotations and flips go straight to the controller; crop opens or closes the ratio popup.
        switch (id) {
            case ROTATE_LEFT_ID:
                model.rotateCounterClockwise();
                break;
            case ROTATE_RIGHT_ID:
                model.rotateClockwise();
                break;
            case FLIP_LEFT_ID:
                model.flipHorizontal();
                break;
            case FLIP_RIGHT_ID:
                model.flipVertical();
                break;
            case CROP_ID:
                togglePopup();
                break;
        }
    }


    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }


    @Override
    public int getTextColor() {
        return Color.BLACK;
    }


    @Override
    public int getNormalColor() {
        return 0xFFFF9931;
    }


    @Override
    public int getPressedColor() {
        return Color.YELLOW;
    }


    @Override
    public int getLabelColor() {
        return Color.WHITE;
    }


    @Override
    public int getSelectedColor() {
        return Color.YELLOW;
    }


    @Override
    public int getSelectedTextColor() {
        return Color.YELLOW;
    }


    @Override
    public int getBorderColor() {
        return Color.BLACK;
    }


    @Override
    public int getStyle() {
        return 0;
    }


    /**
     * Builds a new RatioGridView, which replaces menuView, and a popup sized to the grid's
     * measured size. measure(0, 0) passes UNSPECIFIED for both dimensions, so the grid reports its
     * natural size.
     */
    EditPopupWindow createPopup() {
        final RatioGridView grid = new RatioGridView(getContext(), appActivity, this, model);
        this.menuView = grid;
        grid.onShow();
        grid.setRatioListener(new ToolbarCallbackForwarder(this));
        grid.measure(0, 0);
        final int w = grid.getMeasuredWidth();
        final int h = grid.getMeasuredHeight();
        final EditPopupWindow popup = new EditPopupWindow(this, grid, w, h);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the current popup resets state, so the listener of an older popup cannot
                // clear a newer one.
                if (popupWindow == popup) {
                    popupWindow = null;
                    lastDismissTime = System.currentTimeMillis();
                    appActivity.getRootLayout().setBlockTouchEvents(false);
                }
            }
        });
        return popup;
    }


    void togglePopup() {
        if (popupWindow == null) {
            // ignore a tap that comes right after the popup was closed
            if (System.currentTimeMillis() - lastDismissTime < 100) {
                return;
            }
            if (popupWindow == null) {
                popupWindow = createPopup();
            }
            // In landscape the popup opens beside the crop button, raised by buttonSize to line up
            // with the button's top: to the right when the bar is on the left, otherwise to the
            // left. In portrait it is centered below the button; e.g. a 600 px grid under a 144 px
            // button shifts left by 228 px.
            if (isLandscape()) {
                if (appActivity.isEditBarOnLeft()) {
                    popupWindow.showAsDropDown(cropButton, margin + buttonSize, -buttonSize);
                } else {
                    popupWindow.showAsDropDown(cropButton, -(margin + menuView.getMeasuredWidth()),
                            -buttonSize);
                }
            } else {
                popupWindow.showAsDropDown(cropButton, -(menuView.getMeasuredWidth() - buttonSize
                        >> 1), 0);
            }
            // Root touches stay blocked until the popup is closed by toggling, by dismissPopup or
            // through the dismiss listener.
            appActivity.getRootLayout().setBlockTouchEvents(true);
        } else {
            popupWindow.dismiss();
            popupWindow = null;
            lastDismissTime = System.currentTimeMillis();
            appActivity.getRootLayout().setBlockTouchEvents(false);
        }
    }


    void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            lastDismissTime = System.currentTimeMillis();
            appActivity.getRootLayout().setBlockTouchEvents(false);
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup and grid are dropped so the next toggle builds and measures them again for the
        // new configuration.
        dismissPopup();
        popupWindow = null;
        menuView = null;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        background.setSize(width, height);
        // The bar's own shape picks the layout: taller than wide gives a column.
        if (width < height) {
            layoutButtonsVertical(width, height);
        } else {
            layoutButtonsHorizontal(width, height);
        }
    }

}
