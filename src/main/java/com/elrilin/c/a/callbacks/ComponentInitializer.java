/*
 * Contract to attach a start/stop LifecycleCallback and to initialize with a Context, reporting
 * the outcome through ResultCallback.
 */
package com.elrilin.c.a.callbacks;

import android.content.Context;

import com.elrilin.app.FullLifecycle;

public interface ComponentInitializer extends FullLifecycle {
	
	public abstract void attach(LifecycleCallback cb);

	public abstract void initialize(Context context, ResultCallback cb);

}
