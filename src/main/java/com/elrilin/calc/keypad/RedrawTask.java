/*
 * Runnable posted by ActivityBarRedrawCallback; when the handler runs it, it dismisses the menu of
 * the callback's toolbar.
 */
package com.elrilin.calc.keypad;

class RedrawTask implements Runnable {
    final ActivityBarRedrawCallback callback;
    
    RedrawTask(ActivityBarRedrawCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        callback.bar.dismissMenu();
    }
    
}
