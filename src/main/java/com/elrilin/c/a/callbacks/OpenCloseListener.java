/*
 * Listener that is told when something opens and when it closes.
 */
package com.elrilin.c.a.callbacks;

public interface OpenCloseListener {
	
	public void onOpen();

	public void onClose();
}
