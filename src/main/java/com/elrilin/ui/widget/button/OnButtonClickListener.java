package com.elrilin.ui.widget.button;

/**
 * Hears the taps on a {@link LabelledButton}.
 */
public interface OnButtonClickListener {

	/**
	 * Called when a button is tapped, with the action id the button was built with.
	 */
	void onButtonClick(int id);

}
