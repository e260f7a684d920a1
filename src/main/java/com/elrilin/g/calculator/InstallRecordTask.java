package com.elrilin.g.calculator;

import com.elrilin.app.Callback;

/**
 * Runs the install record update on the tracker and reports
 * success or failure via the callback.
 */
class InstallRecordTask implements Runnable {

	final InstallTrackerHost owner;
	private final Callback callback;

	InstallRecordTask(InstallTrackerHost owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Any exception becomes onError(-1, message); onSuccess gets null because the update has
		// no result value.
		try {
			owner.tracker.recordInstall();
		} catch (Exception e) {
			callback.onError(-1, e.getMessage());
			return;
		}
		callback.onSuccess(null);
	}
}
