/*
 * Forwards each ratio picked in the popup grid to the toolbar's controller as its crop ratio mode.
 */
package com.elrilin.crop.view;

class ToolbarCallbackForwarder implements RatioSelectionListener {
    final ImageEditBar toolbar;

    ToolbarCallbackForwarder(ImageEditBar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onRatioSelected(AspectRatio ratio) {
        toolbar.model.setRatioMode(ratio);
    }

}
