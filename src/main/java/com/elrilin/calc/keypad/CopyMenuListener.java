/*
 * Forwards a tapped copy-popup item's id to the result pane, which closes the popup and then
 * copies or pastes.
 */
package com.elrilin.calc.keypad;

import com.elrilin.menu.MenuItem;
import com.elrilin.menu.MenuItemListener;

class CopyMenuListener implements MenuItemListener {
    final ResultPaneView owner;

    CopyMenuListener(ResultPaneView owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        owner.performMenuAction(menuItem.getItemId());
    }
}
