/*
 * Root view that stacks the main toolbar over the multi-pane area and hands out two reusable
 * paints. The toolbar is laid out 48 dp tall across the top and the pane area fills the rest. In
 * landscape, with the side panel enabled and a compact layout, both lose 28 dp of width on the
 * right. While blockTouchEvents is set, touches are intercepted and consumed here so none reach
 * the children; setBlockTouchEvents switches this from outside. Both children are constructed with
 * a reference to this frame.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.PaintProvider;

public class MainFrame extends CalcViewGroup implements PaintProvider {
    private static final int SIDE_PANEL_DP = 28;
    private final MultiPaneView multiPane;
    private final MainToolbar activityBar;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint;
    private boolean blockTouchEvents;
    
    public MainFrame(Context context, AppActivity calcApp) {
        super(context, calcApp);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width starts at 2 dp rounded to whole pixels; getStrokePaint sets it again on
        // each call.
        strokePaint.setStrokeWidth(Math.round(2 * getDensity()));
        // The toolbar is added first, so it is child 0 and the pane area is child 1.
        activityBar = new MainToolbar(context, calcApp, this);
        addView(activityBar);
        multiPane = new MultiPaneView(context, calcApp, this);
        addView(multiPane);
    }
    
    public boolean isBlockingTouchEvents() {
        return blockTouchEvents;
    }
    
    public MainToolbar getActivityBar() {
        return activityBar;
    }
    
    @Override
    public Paint getFillPaint() {
        // Clears the style and effects a previous user may have left on the shared paint. Colour,
        // text size, alignment and typeface stay as they are, so each caller must set those
        // itself.
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setMaskFilter(null);
        paint.clearShadowLayer();
        return paint;
    }
    
    public MultiPaneView getMultiPane() {
        return multiPane;
    }
    
    @Override
    public Paint getStrokePaint() {
        // Restores the stroke style, a 2 dp width and no effects on every call, because callers
        // change these; colour is not reset.
        Paint paint = strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getDensity());
        paint.setShader(null);
        paint.setMaskFilter(null);
        paint.clearShadowLayer();
        return paint;
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The side-panel width cut depends on orientation, so the tree is redrawn, refreshed and
        // laid out again.
        invalidate();
        refreshTree();
        requestLayout();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while blocking takes every gesture from the children and routes it to
        // onTouchEvent below, which consumes it.
        return blockTouchEvents;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = 0;
        int w = r - l;
        float density = getDensity();
        // The toolbar is 48 dp tall. At density 2 with 1000 px of height, the bar gets 96 px and
        // the pane area gets 904 px starting at y 96.
        int barHeight = Math.round(48 * density);
        int paneHeight = b - t - barHeight;
        if (isLandscape()) {
            // Only landscape compact layouts with the side panel enabled give up round(28 *
            // density) px, which is 56 px at density 2, leaving that strip at the right uncovered.
            if (DisplayConfig.isSidePanelEnabled() && calcApp.isCompactLayout()) {
                w -= Math.round(density * SIDE_PANEL_DP);
            }
        }
        activityBar.layout(x, y, x + w, y + barHeight);
        y += barHeight;
        multiPane.layout(x, y, x + w, y + paneHeight);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int boundWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int boundHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int layWidth = boundWidth;
        int layHeight = boundHeight;
        float density = getDensity();
        int barHeight = Math.round(48 * density);
        int paneHeight = boundHeight - barHeight;
        if (isLandscape()) {
            if (DisplayConfig.isSidePanelEnabled() && calcApp.isCompactLayout()) {
                layWidth -= Math.round(density * SIDE_PANEL_DP);
            }
        }
        // OR-ing AT_MOST onto a size builds an at-most measure spec, as
        // MeasureSpec.makeMeasureSpec would for sizes in range.
        measureChild(activityBar, layWidth | View.MeasureSpec.AT_MOST, barHeight | View.MeasureSpec.AT_MOST);
        measureChild(multiPane, layWidth | View.MeasureSpec.AT_MOST, paneHeight | View.MeasureSpec.AT_MOST);
        // The frame reports the narrowed width but the full height.
        setMeasuredDimension(layWidth, layHeight);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed only while blocking; otherwise they pass up to the parent.
        return blockTouchEvents;
    }
    
    public void setBlockTouchEvents(boolean blockTouchEvents) {
        this.blockTouchEvents = blockTouchEvents;
    }
    
}
