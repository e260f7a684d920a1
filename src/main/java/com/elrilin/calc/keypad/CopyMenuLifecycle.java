/*
 * On any menu change, schedules the copy popup's dismissal on the owner's handler: after 100 ms
 * normally, and with no delay once the owner is destroyed.
 */
package com.elrilin.calc.keypad;

import com.elrilin.menu.MenuChangeListener;

class CopyMenuLifecycle implements MenuChangeListener {
    final ResultPaneView owner;

    CopyMenuLifecycle(ResultPaneView owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuChanged() {
        owner.handler.postDelayed(new HideMenuRunnable(this), owner.destroyed ? 0 : 100);
    }
}
