/*
 * Listener that receives either an integer error code or a cancellation.
 */
package com.elrilin.c.a.callbacks;

public interface ErrorListener {
	
	public abstract void onError(int code);
	public abstract void onCancel();

}
