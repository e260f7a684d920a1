package com.elrilin.app;

import com.elrilin.c.a.callbacks.OpenCloseListener;

/**
 * Rescales the layout and reloads the ad banner when it opens or closes.
 */
class ChoiceCallback implements OpenCloseListener {
    final RootAttachListener parent;

    ChoiceCallback(RootAttachListener parent) {
        this.parent = parent;
    }

    /**
     * On close the banner height is subtracted when scaling; on open it is not. The banner is
     * reloaded in both cases.
     */
    @Override
    public void onClose() {
        parent.rootView.applyScale(true);
        parent.rootView.refreshAd();
    }

    @Override
    public void onOpen() {
        parent.rootView.applyScale(false);
        parent.rootView.refreshAd();
    }
}
