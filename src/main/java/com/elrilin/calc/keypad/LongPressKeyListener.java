/*
 * Key listener that also receives long presses with touch coordinates.
 */
package com.elrilin.calc.keypad;

public interface LongPressKeyListener extends KeyListener
{
	void onKeyLongPress(int keycode, int x, int y);
}
