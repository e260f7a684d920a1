/*
 * Contract for asynchronous feature queries through Callback, a synchronous enabled check and an
 * untyped value request.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.Callback;
import com.elrilin.app.FullLifecycle;

public interface FeatureGate extends FullLifecycle {

	public abstract void queryFeature(Callback<Boolean> callback);

	public abstract boolean isEnabled();

	public void requestValue(Callback<?> cb);

}
