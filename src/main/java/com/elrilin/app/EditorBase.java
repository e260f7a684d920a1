/*
 * Abstract base for editors that share an AppActivity and reach its host component through walk().
 * It declares FullLifecycle but leaves those callbacks to subclasses.
 */
package com.elrilin.app;

import com.elrilin.c.a.callbacks.ComponentHost;

public abstract class EditorBase implements FullLifecycle {
	protected final AppActivity core;
	
	protected EditorBase(AppActivity core) {
		this.core = core;
	}
	
	/**
	 * Reads core.host on every call, so it returns whatever host the activity holds at that
	 * moment.
	 */
	protected ComponentHost walk() {
		return core.host;
	}
}
