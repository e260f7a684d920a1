/*
 * FeatureGate that reports the feature as off. Queries succeed at once with false, isEnabled
 * returns false, and value requests succeed with null.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.AppActivity;
import com.elrilin.app.Callback;

public class NoOpFeatureGate extends BaseComponent implements FeatureGate {

	public NoOpFeatureGate(AppActivity host) {
		super(host);
	}

	@Override
	public void queryFeature(Callback<Boolean> callback) {
		callback.onSuccess(false);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void requestValue(Callback<?> cb) {
		// Completes synchronously on the caller's thread, like queryFeature.
		cb.onSuccess(null);
	}

}
