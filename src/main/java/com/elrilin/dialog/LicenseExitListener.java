/*
 * Exit button handler for the not-verified license dialog. It records RESULT_CANCELED and marks
 * the dialog notified before reporting, so the following dismissal stays silent.
 */
package com.elrilin.dialog;

import android.content.DialogInterface;

class LicenseExitListener implements DialogInterface.OnClickListener {

	final LicenseErrorDialog dialog;

	LicenseExitListener(LicenseErrorDialog dialog) {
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
