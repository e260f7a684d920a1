package com.elrilin.ui.widget;

/**
 * A basic listener for the {@link CheckBox} view.
 * 
 */
public interface CheckBoxListener {

	/**
	 * Fired when the check status of the specified checkbox has changed.
	 */
	void onCheckChanged(CheckBox checkBox);

}
