/*
 * OK button handler for the usage notice. It marks the dialog notified, then calls its
 * DismissCallback, so the dismissal that follows does not call it again.
 */
package com.elrilin.dialog;

import android.content.DialogInterface;

class UsageStatsOkListener implements DialogInterface.OnClickListener {

	final UsageStatsDialog dialog;

	UsageStatsOkListener(UsageStatsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int where) {
		this.dialog.notified = true;
		this.dialog.listener.onDismissed();
	}

}
