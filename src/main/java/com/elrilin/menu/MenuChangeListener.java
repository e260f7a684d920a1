/*
 * Callback that MenuView fires after an item click or after a touch reaches the menu view itself.
 */
package com.elrilin.menu;

public interface MenuChangeListener {

    void onMenuChanged ();

}
