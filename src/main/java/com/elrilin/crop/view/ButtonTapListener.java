/*
 * Turns taps on a ratio item into a selection. A touch-down shows the item as pressed, and a
 * completed single tap marks it selected and reports it to its grid.
 */
package com.elrilin.crop.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ButtonTapListener extends GestureDetector.SimpleOnGestureListener {
    final RatioItemView button;

    ButtonTapListener(RatioItemView button) {
        this.button = button;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // An item that is already selected gets no pressed feedback and does not claim the
        // touch-down.
        if (button.isSelected()) {
            return false;
        }
        button.setPressed(true);
        button.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        button.setPressed(false);
        button.setSelected(true);
        button.invalidate();
        button.grid.selectItem(button);
        return true;
    }

}
