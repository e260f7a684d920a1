/*
 * Popup that shows the ratio grid at a given size, without focus, and keeps its owning toolbar.
 */
package com.elrilin.crop.view;

import android.widget.PopupWindow;

class EditPopupWindow extends PopupWindow {
    final ImageEditBar toolbar;

    EditPopupWindow(ImageEditBar toolbar, RatioGridView ratioGrid, int w, int h) {
        super(ratioGrid, w, h, false);
        this.toolbar = toolbar;
    }

}
