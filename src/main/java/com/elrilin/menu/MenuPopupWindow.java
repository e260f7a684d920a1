/*
 * Shows a MenuView as popup content, sized by the caller's width and height.
 */
package com.elrilin.menu;

import android.widget.PopupWindow;

public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow ( final MenuView menuView, final int width, final int height ) {
        // Creates a non-focusable popup window.
        super( menuView, width, height, false );
    }
}
