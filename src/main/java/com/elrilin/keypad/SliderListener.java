/*
 * Passes LevelSlider's slider events on: moves and cancels only redraw through refreshValue, a
 * release commits the value through applyValue, and a press does nothing.
 */
package com.elrilin.keypad;

import com.elrilin.slider.drawing.TouchListener;

class SliderListener implements TouchListener {
        final LevelSlider owner;

        SliderListener(LevelSlider owner) {
            this.owner = owner;
        }

        @Override
        public void onPressed(Object source, float val) {

        }

        @Override
        public void onReleased(Object source, float val) {
            owner.applyValue(val);
        }

        @Override
        public void onMoved(Object source, float val) {
            owner.refreshValue(val);
        }

        @Override
        public void onCancelled(Object source, float val) {
            owner.refreshValue(val);
        }
    }
