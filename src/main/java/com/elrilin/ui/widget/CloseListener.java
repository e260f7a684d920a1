package com.elrilin.ui.widget;

/**
 * A panel listener that fires events for when its instance is in the process of
 * exiting (hiding).
 * 
 */
public interface CloseListener {

	/**
	 * Called at most once per setCloseListener, because dismiss clears the listener afterwards.
	 */
	void onClose(Panel p);
}
