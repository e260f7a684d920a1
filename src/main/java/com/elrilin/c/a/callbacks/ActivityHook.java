/*
 * Lifecycle contract that adds resume and pause hooks to FullLifecycle.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.FullLifecycle;

public interface ActivityHook extends FullLifecycle {
	
	public abstract void onResume();
	
	public abstract void onPause();

}
