package com.elrilin.crop.view;

import android.content.Context;
import android.content.res.Configuration;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;

/**
 * Top-level layout of the crop editor: the RatioPickerLayout bar,
 * the ImageEditBar, and the bitmap preview with the crop overlay
 * in the middle.
 *
 * Portrait: top bar, center, bottom bar stacked vertically.
 * Landscape: the bars run along the left and right edges; which bar
 * takes which edge depends on LayoutDirection.
 */
class CropLayout extends BaseLayout {
    /// Log tag of this layout.
    @Override protected String getLogTag( ) {
        return "EF";
    }

    /**
     * Owning controller.
     */
    final CropController controller;

    /// Toolbar thickness in pixels, computed once from density.
    final int barSize;

    /// Top (portrait) bar.
    final RatioPickerLayout topPanel;

    /// Bottom (portrait) bar.
    final ImageEditBar bottomPanel;

    /// Center surface - bitmap drawn with a dark tint.
    final CropPreviewView previewView;

    /// Draggable-rect overlay - the user-edit surface for the crop.
    final CropOverlay cropOverlay;

    /**
     * Construct the layout. Bars sized 48dp, center cell stacked
     * preview + overlay children.
     *
     * @param context      Activity context.
     * @param appActivity  AppActivity root.
     * @param controller   owning CropController.
     */
    CropLayout(Context context, AppActivity appActivity, CropController controller) {
        super(context, appActivity);
        this.controller = controller;

        setBackgroundColor(0xFF000000);

        // 48dp converted to pixels, e.g. 96 at density 2.0. It is the bar thickness in both
        // orientations.
        barSize = Math.round(48.0f * getDensity());
        topPanel = new RatioPickerLayout(context, appActivity, controller);
        bottomPanel = new ImageEditBar(context, appActivity, controller);

        // Center surface: preview beneath overlay. Preview first,
        // overlay second so the overlay paints on top.
        previewView = new CropPreviewView(context, appActivity, controller);
        cropOverlay = new CropOverlay(context, appActivity, controller);
        addView(previewView);
        addView(cropOverlay);

        addView(topPanel);
        addView(bottomPanel);
    }

    /**
     * Repaint and refresh the layout tree.
     */
    @Override public void onShow( ) {
        super.onShow( );
        invalidate( );

        refreshTree( );
    }

    /// Forward the Configuration change to BaseLayout then request a
    /// re-layout so the portrait/landscape branches take effect.
    @Override protected void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        invalidate( );
        // requestLayout runs onMeasure and onLayout again, where isPortrait picks the branch.
        requestLayout( );
    }

    /**
     * Compute child frames from the parent dimensions, per orientation.
     * Portrait: top bar (y=0..barSize), content (y=barSize..h-barSize),
     * bottom bar (y=h-barSize..h), full width.
     * Landscape: bars along the left and right edges, content fills
     * the remainder.
     */
    @Override protected void onLayout(boolean changed, int x1, int y1, int x2, int y2) {
        // Children are placed in this view's own coordinates, so only the size is taken from the
        // parent's edges.
        final int w = x2 - x1;
        final int h = y2 - y1;

        if (isPortrait( )) {
            // Portrait: top bar + center stack + bottom bar.
            final int centerH = h - (2 * barSize);

            // Preview and overlay share one frame. For example, h 1920 and barSize 96 give a
            // centre band 1728 tall, from y 96 to 1824.
            previewView.layout(0, barSize, w, barSize + centerH);
            cropOverlay.layout(0, barSize, w, barSize + centerH);

            topPanel.layout(0, 0, w, barSize);
            bottomPanel.layout(0, h - barSize, w, h);
        }
        else {
            // Landscape: bars on the side edges; the direction decides
            // which bar goes on the left.
            previewView.layout(barSize, 0, w - barSize, h);
            cropOverlay.layout(barSize, 0, w - barSize, h);

            // When reversed, the bars swap sides: bottomPanel takes the left edge and topPanel the
            // right.
            if (appActivity.isEditBarOnLeft( )) {
                bottomPanel.layout(0, 0, barSize, h);
                topPanel.layout(w - barSize, 0, w, h);
            }
            else {
                topPanel.layout(0, 0, barSize, h);
                bottomPanel.layout(w - barSize, 0, w, h);
            }
        }
    }

    /**
     * Portrait: top/bottom bars at full width, barSize tall, preview and
     * overlay at most the remaining vertical band. Landscape: bars at most
     * barSize wide, full height, preview and overlay the remaining width.
     */
    @Override protected void onMeasure(int wSpec, int hSpec) {
        final int w = MeasureSpec.getSize(wSpec);
        final int h = MeasureSpec.getSize(hSpec);
        final int bar = barSize;

        if (isPortrait( )) {
            final int fill = h - (2 * bar);

            // OR-ing the mode into the size builds the same spec as MeasureSpec.makeMeasureSpec,
            // for sizes from 0 to 2^30 - 1.
            measureChild(previewView, w | MeasureSpec.AT_MOST, fill | MeasureSpec.AT_MOST);

            measureChild(cropOverlay, w | MeasureSpec.AT_MOST, fill | MeasureSpec.AT_MOST);

            measureChild(topPanel, w | MeasureSpec.AT_MOST, bar | MeasureSpec.AT_MOST);

            measureChild(bottomPanel, w | MeasureSpec.AT_MOST, bar | MeasureSpec.AT_MOST);
        }
        else {
            final int fill = w - (2 * bar);

            measureChild(previewView, fill | MeasureSpec.AT_MOST, h | MeasureSpec.AT_MOST);

            measureChild(cropOverlay, fill | MeasureSpec.AT_MOST, h | MeasureSpec.AT_MOST);

            measureChild(topPanel, bar | MeasureSpec.AT_MOST, h | MeasureSpec.AT_MOST);

            measureChild(bottomPanel, bar | MeasureSpec.AT_MOST, h | MeasureSpec.AT_MOST);
        }

        // Always reports the full spec sizes, whatever mode the parent passed.
        setMeasuredDimension(w, h);
    }
}
