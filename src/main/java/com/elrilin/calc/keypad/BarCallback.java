/*
 * Forwards each menu item click to the toolbar's onMenuItemSelected, passing only the item's id.
 */
package com.elrilin.calc.keypad;

import com.elrilin.menu.MenuItem;
import com.elrilin.menu.MenuItemListener;

class BarCallback implements MenuItemListener {
    final MainToolbar bar;
    
    BarCallback(MainToolbar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onMenuItemClick(MenuItem item) {
        bar.onMenuItemSelected(item.getItemId());
    }
    
}
