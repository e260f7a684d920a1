/*
 * Host contract with a create hook, an open/close event entry point, and registration of
 * HostBinder listeners.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.FullLifecycle;

public interface ComponentHost extends FullLifecycle {

	public abstract void onCreate();

	public abstract void onEvent(OpenCloseListener listener);

	public abstract void addListener(HostBinder b);
	
	public abstract void removeListener(HostBinder b);

}
