package com.elrilin.menu;

/**
 * Classes whose instances wish to be notified of {@link MenuItem} events should implement this interface such that they
 * can be registered through {@link MenuItem#setListener(MenuItemListener)}.
 *
 * @see MenuItem#setListener(MenuItemListener)
 */
public interface MenuItemListener {

    /**
     * Notified when a menu item is clicked.
     *
     * @param menuItem Clicked menu item
     */
    void onMenuItemClick ( final MenuItem menuItem );

}
