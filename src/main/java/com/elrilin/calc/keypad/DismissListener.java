/*
 * When the toolbar's popup closes, clears bar.menuPopup and calls setBlockTouchEvents(false) on
 * calcApp.getMultiPane().
 */
package com.elrilin.calc.keypad;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final MainToolbar bar;
    
    DismissListener(MainToolbar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onDismiss() {
        bar.menuPopup = null;
        bar.calcApp.getMultiPane().setBlockTouchEvents(false);
    }
    
}
