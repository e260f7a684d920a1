/*
 * Turns a long press on the result display into the copy/paste popup at the press point; plain
 * clicks do nothing and key-down returns false.
 */
package com.elrilin.calc.keypad;

class ResultInputListener implements LongPressKeyListener {
    final ResultContentView owner;

    ResultInputListener(ResultContentView owner) {
        this.owner = owner;
    }

    @Override
    public void onKeyLongPress(int id, int x, int y) {
        owner.owner.showCopyMenu(x, y);
    }

    @Override
    public void onKeyClick(int id) {
    }

    @Override
    public boolean onKeyDown(int id) {
        return false;
    }
   
}
