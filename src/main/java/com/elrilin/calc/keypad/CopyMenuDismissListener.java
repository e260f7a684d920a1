/*
 * When the copy popup closes by any route, clears the owner's popup reference and lets the
 * multi-pane receive touches again.
 */
package com.elrilin.calc.keypad;

import android.widget.PopupWindow;

class CopyMenuDismissListener implements PopupWindow.OnDismissListener {
    final ResultPaneView owner;

    CopyMenuDismissListener(ResultPaneView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popupMenu = null;
        owner.calcApp.getMultiPane().setBlockTouchEvents(false);
    }
}
