package com.elrilin.app;

import com.elrilin.c.a.callbacks.LifecycleCallback;

/**
 * Given to the initializer when the services resume; its start ends the start-up checks.
 */
class ResumeCallback implements LifecycleCallback {
	final LicenseController owner;

	ResumeCallback(LicenseController owner) {
		this.owner = owner;
	}

	@Override
	public void start() {
		owner.showProgress(false);
	}

	@Override
	public void stop() {
	}
}
