package com.elrilin.g.calculator;

import android.os.Bundle;

import com.elrilin.app.AppActivity;
import com.elrilin.app.Callback;
import com.elrilin.c.a.callbacks.FeatureGate;

/**
 * Feature gate backed by the install record. Checks for version changes
 * and records the current install in the background.
 */
public class InstallTrackerHost implements FeatureGate {

	/**
	 * Package-visible so VersionCheckTask and InstallRecordTask can reach it through their owner
	 * reference.
	 */
	final InstallTracker tracker;
	private final AppActivity host;

	public InstallTrackerHost(AppActivity host) {
		this.host = host;
		tracker = new InstallTracker(host);
	}

	/**
	 * The lifecycle hooks below have no work to do for this gate.
	 */
	@Override
	public void onCreate(Bundle savedState) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	/** Checks in the background whether the installed version changed. */
	@Override
	public void queryFeature(Callback<Boolean> callback) {
		// The result arrives later on the callback from the background thread, never as a return
		// value.
		host.runInBackground(new VersionCheckTask(this, callback));
	}

	/** Returns the cached outcome of looking up the latest install record. */
	@Override
	public boolean isEnabled() {
		// The first call queries the store; later calls return the cached answer.
		return tracker.hasStoredRecord();
	}

	/** Records the current install in the background. */
	@Override
	public void requestValue(Callback<?> callback) {
		host.runInBackground(new InstallRecordTask(this, callback));
	}

	@Override
	public void onDestroy() {
	}
}
