/*
 * Acts as the top-level view group that stacks a content view, an optional ad banner, a modal
 * layer and an optional overlay. Measuring and layout give the banner its height at the top and
 * the rest of the frame to the content, while the modal layer and the overlay span the whole
 * frame. Child order is managed so the overlay stays above the modal layer and the modal layer
 * above the content. Ad refreshes destroy the current banner and ask the activity's ad loader for
 * a new one, which BannerLoadCallback attaches. Open and close events from the host registry
 * rescale the UI and refresh the ad.
 */
package com.elrilin.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class RootLayout extends BaseLayout {

    /**
     * Set by BannerLoadCallback when a banner arrives and cleared by refreshAd.
     */
    AdBanner adView;
    private BaseLayout contentView;
    /**
     * When true, touches are intercepted and consumed here, so no child receives them.
     */
    private boolean blockTouchEvents;
    private final ModalLayer modalLayer;
    BaseLayout overlayView;

    public RootLayout(Context context, AppActivity activity) {
        super(context, activity);
        setBackgroundColor(0xff000000);
        modalLayer = new ModalLayer(this, context, activity);
        addView(modalLayer);
        // Added first so that later children stack above it; it stays hidden until showModal gets
        // a non-null view.
        hideView(modalLayer);
        // Rescale and reload the ad banner on open/close notifications.
        activity.getHostRegistry().addListener(new RootAttachListener(this));
    }

    @Override
    protected String getLogTag() {
        return "ARV";
    }

    /**
     * Null content hides the layer. Otherwise the layer is raised above the content, and the
     * overlay is raised again so it stays topmost.
     */
    public void showModal(View view) {
        modalLayer.setModalContent(view);
        if (view == null) {
            hideView(modalLayer);
        } else {
            showView(modalLayer);
            bringChildToFront(modalLayer);
            if (overlayView != null) {
                bringChildToFront(overlayView);
            }
            requestLayout();
        }
    }

    public void setOverlayView(BaseLayout overlay) {
        if (overlayView != null) {
            this.removeView(overlayView);
            overlayView = null;
        }
        overlayView = overlay;
        if (overlay != null) {
            addView(overlay);
            bringChildToFront(overlay);
        }
        invalidate();
        refreshTree();
        requestLayout();
    }

    /**
     * Applies a UI scale for the screen size and orientation, so that the
     * layout appears roughly the same size in every orientation. When the ad
     * banner is open, its height is left out of the available height.
     */
    void applyScale(boolean adOpen) {
        // For example, a 480x800 portrait screen at 240 dpi gives a density of 1.5, which makes it
        // 320 by 533.3 units. With the banner open, h becomes 483.3, and the scale is min(320/360,
        // 483.3/570) = 0.848. This density comes from the physical dpi values, not the system
        // density.
        float adDensity = 50;
        final AppActivity activity = appActivity;
        // Get screen dimensions.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (metrics.xdpi + metrics.ydpi) / 320f;
        float w = metrics.widthPixels / density;
        float h = metrics.heightPixels / density;
        if (w <= h) {
            // Portrait.
            h -= adOpen ? adDensity : 0;
            // Smaller than the reference size: scale down.
            if (w < 360 || h < 570) {
                float scaleW = w / 360;
                float scaleH = h / 570;
                float D = Math.min(scaleW, scaleH);
                activity.setUiScale(D);
            } else {
                // Large enough: no scaling.
                activity.setUiScale(1);
            }
        } else {
            // Landscape.
            h -= adOpen ? adDensity : 0;
            // Smaller than the reference size: scale down.
            if (w < 540 || h < 360) {
                float scaleW = w / 540;
                float scaleH = h / 360;
                float D = Math.min(scaleW, scaleH);
                activity.setUiScale(D);
            } else {
                // Large enough: no scaling.
                activity.setUiScale(1);
            }
        }
    }

    public void clearOverlay() {
        if (overlayView != null) {
            this.removeView(overlayView);
            overlayView = null;
        }
        invalidate();
        refreshTree();
        requestLayout();
    }

    public void refreshAd() {
        if (adView != null) {
            removeView(adView);
            // The old banner is detached and destroyed before the loader is asked for a
            // replacement.
            adView.onDestroy();
            adView = null;
        }
        final AppActivity activity = appActivity;
        activity.getAdLoader().initialize(getContext(), new BannerLoadCallback(this));
    }

    public void hideModal() {
        modalLayer.setModalContent(null);
        hideView(modalLayer);
    }

    public boolean isBlockTouchEvents() {
        return blockTouchEvents;
    }

    public int getAdHeight() {
        if (adView != null) {
            final boolean visible = isVisible(adView);
            if (visible) {
                // A visible banner reports at least 50 scaled units, e.g. 100 px at a density of
                // 2, even before it has its final height.
                int minHeight = Math.round(50 * getDensity());
                return Math.max(minHeight, adView.getHeight());
            } else
                return 0;
        } else {
            return 0;
        }
    }

    public BaseLayout getContentView() {
        return contentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the banner whenever the configuration changes, for example on rotation.
        refreshAd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return blockTouchEvents;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int pw = r - l;
        final int ph = b - t;
        if (overlayView != null) {
            overlayView.layout(0, 0, pw, ph);
        }
        modalLayer.layout(0, 0, pw, ph);
        if (adView == null) {
            if (contentView != null) {
                contentView.layout(0, 0, pw, ph);
            }
            return;
        }
        // A hidden banner takes no space, so the content then starts at the top edge.
        final int adHeight = isVisible(adView) ? adView.getMeasuredHeight() : 0;
        /*
         * Without an ad banner the content fills the whole frame. Otherwise the
         * ad banner sits at the top and the content fills the rest below it.
         */
        getAppConfig();
        final int contentTop = adHeight;
        adView.layout(0, 0, pw, adHeight);
        if (contentView != null) {
            contentView.layout(0, contentTop, pw, ph);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pw = MeasureSpec.getSize(widthMeasureSpec);
        int ph = MeasureSpec.getSize(heightMeasureSpec);
        // The modal layer and the overlay get the full specs. The content gets the width and the
        // height left after a visible banner, as AT_MOST limits.
        measureChild(modalLayer, widthMeasureSpec, heightMeasureSpec);
        int adHeight = 0;
        int contentHeight = ph;
        if (adView != null) {
            final boolean visible = isVisible(adView);
            if (visible) {
                measureChild(adView, widthMeasureSpec, heightMeasureSpec);
                adHeight = adView.getMeasuredHeight();
                contentHeight -= adHeight;
            }
        }
        if (contentView != null && isVisible(contentView)) {
            /*
             * Parent view gets exact dimensions, child view gets at most the content frame
             * size. Child view will determine its own size at most up to the given
             * dimensions, within the padding inside its view.
             */
            measureChild(contentView, pw | MeasureSpec.AT_MOST,
                    contentHeight | MeasureSpec.AT_MOST);
        }
        if (overlayView != null) {
            measureChild(overlayView, widthMeasureSpec, heightMeasureSpec);
        }
        // Sets this layout's own size from the incoming specs through the default View
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return blockTouchEvents;
    }

    public void setBlockTouchEvents(boolean blockTouchEvents) {
        this.blockTouchEvents = blockTouchEvents;
    }

    public void setContentView(BaseLayout view) {
        // Setting the same view again skips removing and re-adding it, but still requests a new
        // layout.
        if (view != contentView) {
            if (contentView != null)
                removeView(contentView);
            contentView = view;
            if (view != null) {
                addView(view);
                if (overlayView != null)
                    bringChildToFront(overlayView);
            }
        }
        invalidate();
        requestLayout();
    }

}
