package com.elrilin.g.calculator;

import com.elrilin.app.Callback;

/**
 * Runs {@link InstallTracker#hasVersionChanged()} off the calling thread
 * and reports the boolean result back to the supplied callback.
 */
class VersionCheckTask implements Runnable {

	final InstallTrackerHost owner;
	private final Callback callback;

	VersionCheckTask(InstallTrackerHost owner, Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean changed;
		// Exactly one callback method runs per task: onError with code -1 and the exception
		// message, or onSuccess with the result.
		try {
			changed = owner.tracker.hasVersionChanged();
		} catch (Exception e) {
			callback.onError(-1, e.getMessage());
			return;
		}
		callback.onSuccess(changed);
	}
}
