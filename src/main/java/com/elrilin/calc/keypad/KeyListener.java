/*
 * Callback pair a key widget uses to report presses and clicks.
 */
package com.elrilin.calc.keypad;

public interface KeyListener
{
	boolean onKeyDown(int keycode);
	void onKeyClick(int keycode);
}
