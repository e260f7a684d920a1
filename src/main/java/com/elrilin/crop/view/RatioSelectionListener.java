/*
 * Callback that RatioGridView calls with the newly chosen AspectRatio when the user changes the
 * selection.
 */
package com.elrilin.crop.view;

interface RatioSelectionListener {

	public void onRatioSelected(AspectRatio ratio);
}
