/*
 * Retry button handler for the not-verified license dialog. It records RESULT_RETRY and marks the
 * dialog notified before reporting, so the following dismissal stays silent.
 */
package com.elrilin.dialog;

import android.content.DialogInterface;

class LicenseRetryListener implements DialogInterface.OnClickListener {

	final LicenseErrorDialog dialog;

	LicenseRetryListener(LicenseErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.result = DialogResultHost.RESULT_RETRY;
		this.dialog.notified = true;
		this.dialog.resultListener.onResult(this.dialog,
				DialogResultHost.RESULT_RETRY);
	}
}
