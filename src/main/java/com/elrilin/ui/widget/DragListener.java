/*
 * Lets a panel body set its frame colour and hear drag events.
 */
package com.elrilin.ui.widget;

public interface DragListener {

	int getFrameColor();

	void onDragEnd(Panel panel);

	void onDragStart(Panel panel);

}
