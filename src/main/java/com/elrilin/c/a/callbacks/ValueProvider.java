/*
 * Lifecycle-aware component that delivers a value to a ResultListener.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.FullLifecycle;
import com.elrilin.app.ResultListener;

public interface ValueProvider extends FullLifecycle {

	public abstract void provideValue(ResultListener listener);

}
