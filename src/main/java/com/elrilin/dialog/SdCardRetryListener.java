/*
 * Retry button handler for the SD card dialog. It records RESULT_RETRY and marks the dialog
 * notified before reporting, so the dismissal stays silent.
 */
package com.elrilin.dialog;

import android.content.DialogInterface;

class SdCardRetryListener implements DialogInterface.OnClickListener {

	final SdCardErrorDialog dialog;

	SdCardRetryListener(SdCardErrorDialog dialog) {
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
