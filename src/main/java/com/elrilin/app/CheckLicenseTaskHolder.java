package com.elrilin.app;

/**
 * Runs on the UI thread: shows the license check progress, or dismisses the progress dialog.
 */
class CheckLicenseTaskHolder implements Runnable {
	final LicenseController owner;
	private final boolean show;

	CheckLicenseTaskHolder(LicenseController owner, boolean show) {
		this.owner = owner;
		this.show = show;
	}

	@Override
	public void run() {
		// After onDestroy the dialog has gone with the activity.
		if (owner.destroyed) {
			return;
		}
		if (show) {
			new ShowMessageTask(owner, StringIds.progress_checking_license).run();
		} else if (owner.progress != null) {
			owner.progress.dismissAllowingStateLoss();
			owner.progress = null;
		}
	}
}
