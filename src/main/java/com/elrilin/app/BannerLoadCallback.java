/*
 * Handles the outcome of an ad banner load for a root layout: complete() only lays the root out
 * again, while fail() is the path that attaches the banner it receives.
 */
package com.elrilin.app;

import com.elrilin.c.a.callbacks.ResultCallback;

/**
 * Attach the ad banner view to the root layout.
 */
class BannerLoadCallback implements ResultCallback {
    final RootLayout rootView;

    BannerLoadCallback(RootLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public void complete() {
        rootView.invalidate();
        rootView.requestLayout();
    }

    @Override
    public void fail(AdBanner adView) {
        // Storing the banner in adView lets RootLayout measure and place it at the top and remove
        // it on the next refresh.
        rootView.adView = adView;
        rootView.addView(rootView.adView);
        if (rootView.overlayView != null)
            rootView.bringChildToFront(rootView.overlayView);
        rootView.invalidate();
        rootView.requestLayout();
    }
}
