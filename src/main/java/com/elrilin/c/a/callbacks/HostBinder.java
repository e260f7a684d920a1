/*
 * Callback interface through which a ComponentHost is handed to a listener.
 */
package com.elrilin.c.a.callbacks;

public interface HostBinder {
	
	public abstract void bindHost(ComponentHost host);

}
