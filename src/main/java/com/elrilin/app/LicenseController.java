/*
 * Runs the app's license check across the activity lifecycle. Each onResume clears the destroyed
 * flag and posts a CheckLicenseTask. The checker's replies come back through a LicenseCallback,
 * and showResult then puts up an error dialog whose listener rechecks, proceeds or finishes the
 * activity. Work moves between threads through activity.post and runOnUiThread. Most entry points
 * return early once onDestroy has set destroyed, so callbacks that arrive after teardown change
 * nothing.
 */
package com.elrilin.app;

import android.os.Bundle;

import com.elrilin.dialog.LicenseErrorDialog;
import com.elrilin.dialog.ProgressDialogFragment;

final class LicenseController implements FullLifecycle {
	final AppActivity activity;
	/**
	 * volatile makes the writes from onResume and onDestroy visible to any thread that later reads
	 * the flag.
	 */
	volatile boolean destroyed;
	/**
	 * The progress dialog on screen, if any; only the UI thread reads and sets it.
	 */
	ProgressDialogFragment progress;
	
	LicenseController(AppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedState) {}

	@Override
	public void onResume() {
		// Cleared before posting, so the new CheckLicenseTask is not skipped after an earlier
		// onDestroy.
		destroyed = false;
		postTask(new CheckLicenseTask(this));
	}

	@Override
	public void onPause() {}

	@Override
	public void onDestroy() {
		destroyed = true;
	}
	
	final void checkLicense() {
		if (!destroyed) {
			activity.licenseChecker.provideValue(new LicenseCallback(this));
		}
	}

	void showResult(int n) {
		if (!destroyed) {
			LicenseErrorDialog dlg = LicenseErrorDialog.newInstance();
			dlg.setLicense(activity.license);
			// Only STATUS_RETRY (202) makes the dialog offer a retry. Any other code, for example
			// 0, sets showRetry to false, and the listener then proceeds instead of rechecking.
			boolean showRetry = n == ResultListener.STATUS_RETRY;
			dlg.setNotVerified(showRetry);
			dlg.setResultListener(new ResultDialogListener(this, showRetry));
			showProgress(false);
			activity.showDialog(dlg);		
		}
	}

	void postTask(Runnable r) {
		activity.post(r);
	}

	void showMessage(int n) {
		// Queues the message on the UI thread whether or not destroyed is set.
		runOnUi(new ShowMessageTask(this, n));
	}

	void showProgress(boolean b) {
		if (!destroyed) {
			runOnUi(new CheckLicenseTaskHolder(this, b));
		}
	}
	
	void runOnUi(Runnable r) {
		activity.runOnUiThread(r);
	}

	final void startChecks() {
		if (!destroyed) {
			activity.post(new StartChecksTask(this));
		}
	}

	final void stopServices() {
		if (!destroyed) {
			activity.getServices().stop();
			activity.installer.queryFeature(new StopServicesCallback(this));
		}
	}
	
	final void installUpdate() {
		if (!destroyed) {
			// The installing message is queued before the installer request is made.
			showMessage(StringIds.progress_installing);
			activity.installer.requestValue(new InstallCallback(this));
		}
	}
	
	final void resumeServices() {
		if (!destroyed) {
			activity.getServices().resume();
			activity.loader.attach(new ResumeCallback(this));
		}
	}
}
