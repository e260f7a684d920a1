/*
 * Callback for a changed value, flagging whether the user caused it.
 */
package com.elrilin.slider.drawing;

public interface ValueListener {
	void onValueChanged(Object source, float progress, boolean fromUser);
}
