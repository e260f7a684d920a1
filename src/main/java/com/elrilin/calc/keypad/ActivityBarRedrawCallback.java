/*
 * Whenever the menu changes, posts a RedrawTask on the toolbar's handler, and that task dismisses
 * the menu. The task runs at once if bar.destroyed is set, otherwise after 100 ms.
 */
package com.elrilin.calc.keypad;

import com.elrilin.menu.MenuChangeListener;

class ActivityBarRedrawCallback implements MenuChangeListener {
    final MainToolbar bar;
    
    ActivityBarRedrawCallback(MainToolbar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onMenuChanged() {
        bar.handler.postDelayed(new RedrawTask(this), bar.destroyed ? 0 : 100);
    }
    
}
