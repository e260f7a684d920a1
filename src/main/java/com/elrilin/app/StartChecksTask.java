package com.elrilin.app;

import com.elrilin.dialog.SdCardErrorDialog;

/**
 * Posted once the license is confirmed. Storage that is not ready shows the storage error dialog,
 * whose retry checks again from the license; otherwise the services stop for the install check.
 */
class StartChecksTask implements Runnable {
	final LicenseController owner;

	StartChecksTask(LicenseController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.destroyed) {
			return;
		}
		if (owner.activity.isStorageReady()) {
			owner.stopServices();
		} else {
			owner.showProgress(false);
			SdCardErrorDialog dlg = SdCardErrorDialog.newInstance();
			dlg.setLicense(owner.activity.license);
			dlg.setResultListener(new ResultDialogListener(owner, true));
			owner.activity.showDialog(dlg);
		}
	}
}
