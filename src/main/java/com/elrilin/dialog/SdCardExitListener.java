/*
 * Exit button handler for the SD card dialog. It records RESULT_CANCELED and marks the dialog
 * notified before reporting, so the following dismissal stays silent.
 */
package com.elrilin.dialog;

import android.content.DialogInterface;

class SdCardExitListener implements DialogInterface.OnClickListener {

	final SdCardErrorDialog dialog;

	SdCardExitListener(SdCardErrorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.result = DialogResultHost.RESULT_CANCELED;
		this.dialog.notified = true;
		this.dialog.resultListener.onResult(this.dialog,
				DialogResultHost.RESULT_CANCELED);
	}
}
