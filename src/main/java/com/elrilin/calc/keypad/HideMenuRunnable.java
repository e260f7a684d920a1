/*
 * Posted by the menu lifecycle callback; when run, it closes the result pane's copy popup.
 */
package com.elrilin.calc.keypad;

class HideMenuRunnable implements Runnable {
    final CopyMenuLifecycle owner;

    HideMenuRunnable(CopyMenuLifecycle owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.dismissCopyMenu();
    }
}
