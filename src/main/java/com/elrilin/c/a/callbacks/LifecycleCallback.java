/*
 * Two-step start and stop callback, passed to ComponentInitializer.attach.
 */
package com.elrilin.c.a.callbacks;

public interface LifecycleCallback {

	public abstract void start();

	public abstract void stop();

}
