package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.ObservableHorizontalScrollView;
import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.KeyboardController;

/**
 * Scrollable band of theme buttons.
 */
public class KeypadView extends CalcViewGroup {

    /**
     * The callbacks interface for the activity.
     */
    /* package */
    final KeyboardController callbacks;

    /**
     * The band of themes.
     */
    private final ObservableHorizontalScrollView container;

    /**
     * The row of themes.
     */
    private final ThemeRow keyRow;

    /**
     * Paint object used for filling "virtual key"s.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Get the Paint object used for filling "virtual key"s, with all
     * color changes cleared.
     *
     * @return the Paint object.
     */
    /* package */
    final Paint getFillPaint() {
        // This one Paint is shared by every button. Style, shader and mask filter are reset here
        // but the color is not, so each drawing step must set its own color.
        Paint pnt = fillPaint;
        pnt.setStyle(Paint.Style.FILL);
        pnt.setShader(null);
        pnt.setMaskFilter(null);
        return pnt;
    }

    /**
     * Paint object used for drawing "virtual key"s.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Get the Paint object used for drawing "virtual key"s, with all
     * color changes cleared, but keeping the line width.
     *
     * @return the Paint object.
     */
    @SuppressWarnings("unused")
    private Paint getStrokePaint() {
        Paint pnt = strokePaint;
        pnt.setStyle(Paint.Style.STROKE);
        // The stroke width is recomputed on each call, so it follows the current density. For
        // example, at density 1.5 it is 3 px.
        pnt.setStrokeWidth(2*getDensity());
        pnt.setShader(null);
        pnt.setMaskFilter(null);
        return pnt;
    }

    /**
     * Class constructor.
     */
    public KeypadView(Context c, AppActivity a, KeyboardController cb) {

        super(c, a);
        callbacks = cb;

        // Create the scrollable band of themes.
        container = new ObservableHorizontalScrollView(c);
        // The scroll view is the only direct child. The row goes inside it, so the row may be
        // wider than this view and can be scrolled.
        addView(container);
        keyRow = new ThemeRow(this, c, a);
        container.addView(keyRow);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The row of themes is refreshed together with this view, so the pressed state of the
        // buttons is redrawn when the band is shown.
        keyRow.onShow();
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The margin is 2 dp above and below the scroll view. For example, at density 2 a 148 px
        // tall band places the container from y = 4 to y = 144.
        int m = Math.round(getDensity()*2);
        int w = r - l;
        int h = b - t - 2*m;
        container.layout(0, m, w, m + h);
    }

    @Override
    protected void onMeasure(int ws, int hs) {

        // Get some data.
        float density = getDensity();
        // The given size is taken whatever the spec mode is, and it is used both as this view's
        // width and as the upper limit for the scroll view.
        int w = View.MeasureSpec.getSize(ws);
        int m = Math.round(density*2);
        // The band height minus both margins matches ThemeRow's row height. For example, at density
        // 2 this is 148 - 8 = 140, which equals round(2*70).
        int h = Math.round(density*containerHeight) - 2*m;

        // Measure the only child with at most the given width and the
        // band height less the margins.
        measureChild(container, w|View.MeasureSpec.AT_MOST, h|View.MeasureSpec.AT_MOST);

        // The container and each item take a fixed height.
        h = Math.round(density*containerHeight);
        // The height is always the fixed band height, whatever hs asks for.
        setMeasuredDimension(w, h);
    }

    /**
     * Margin width, in dp.
     */
    private static final int margin = 3;

    /**
     * Size, in dp.
     */
    private static final int size = 64;

    /**
     * Stroke width, in dp.
     */
    private static final int strokeWidth = 2;

    /**
     * Minimum row height, in dp.
     */
    private static final int theMinRowHeight = 40;

    /**
     * Width of a key, in dp.
     */
    private static final int keyWidth = 46;

    /**
     * Height of a key row, in dp.
     */
    private static final int rowHeight = 70;

    /**
     * The height of the band, in dp.
     */
    private static final int containerHeight = 74;
}
