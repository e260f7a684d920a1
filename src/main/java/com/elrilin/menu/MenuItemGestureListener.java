/*
 * Turns touches on a MenuItemView into pressed visuals and clicks. On down it shows the pressed
 * background and the selected text color. On a single tap up it restores the normal look, toggles
 * any checkbox and dispatches the item click through the view. It reads and changes the view's
 * package-private title, style and checkbox fields directly.
 */
package com.elrilin.menu;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MenuItemGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MenuItemView menuItemView;

    MenuItemGestureListener ( final MenuItemView menuItemView ) {
        this.menuItemView = menuItemView;
    }

    @Override
    public boolean onDown ( final MotionEvent event ) {
        super.onDown( event );
        // When first down event is triggered, make the menu item look "selected".
        this.menuItemView.setPressed( true );
        this.menuItemView.invalidate();
        this.menuItemView.titleView.setTextColor( this.menuItemView.style.getMenuItemTextColorSelected() );
        this.menuItemView.titleView.invalidate();
        // Returning true here matters because MenuItemView returns the detector's result for the
        // down event, and only a consumed down lets the view receive the rest of the gesture,
        // including the tap up.
        return true;
    }

    @Override
    public boolean onSingleTapUp ( final MotionEvent event ) {
        this.menuItemView.setPressed( false );
        this.menuItemView.invalidate();
        if ( this.menuItemView.checkBox != null ) {
            // Item has a checkbox, so tapping it means clicking the checkbox indirectly.
            this.menuItemView.checkBox.toggle();
        }
        this.menuItemView.titleView.setTextColor( this.menuItemView.style.getMenuItemTextColorNormal() );
        this.menuItemView.titleView.invalidate();
        this.menuItemView.dispatchItemClick();
        return true;
    }

}
