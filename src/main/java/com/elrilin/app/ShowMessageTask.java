package com.elrilin.app;

import com.elrilin.dialog.ProgressDialogFragment;

/**
 * Runs on the UI thread: replaces the progress dialog with one that shows string n, unless
 * destroyed.
 */
class ShowMessageTask implements Runnable {
	final LicenseController owner;
	private final int n;

	ShowMessageTask(LicenseController owner, int n) {
		this.owner = owner;
		this.n = n;
	}

	@Override
	public void run() {
		// Posted from another thread, it may run after onDestroy, when a dialog can't be shown.
		if (owner.destroyed) {
			return;
		}
		new CheckLicenseTaskHolder(owner, false).run();
		owner.progress = ProgressDialogFragment.newInstance(owner.activity.getString(n));
		owner.activity.showDialog(owner.progress);
	}
}
