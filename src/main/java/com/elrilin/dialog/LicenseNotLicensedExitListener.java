/*
 * Exit button handler for the not-licensed license dialog. It records RESULT_CANCELED and marks
 * the dialog notified before reporting, so the following dismissal does not report again.
 */
package com.elrilin.dialog;

import android.content.DialogInterface;

class LicenseNotLicensedExitListener implements DialogInterface.OnClickListener {

	final LicenseErrorDialog dialog;

	LicenseNotLicensedExitListener(LicenseErrorDialog dialog) {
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
