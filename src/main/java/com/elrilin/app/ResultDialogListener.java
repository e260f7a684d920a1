/*
 * Handles the license dialog's answer. A code of -1 finishes the activity; any other code either
 * starts a fresh check or lets the activity proceed, depending on the retry choice fixed at
 * construction.
 */
package com.elrilin.app;

import com.elrilin.dialog.DialogResultHost;
import com.elrilin.dialog.ResultListener;

/**
 * The imported dialog ResultListener shadows the same-package interface of that name, which is why
 * onResult here takes two arguments.
 */
class ResultDialogListener implements ResultListener {
	final LicenseController owner;
	private final boolean retry;
	ResultDialogListener(LicenseController owner, boolean retry) {
		this.owner = owner;
		this.retry = retry;
	}
	
	@Override
	public void onResult(DialogResultHost dlg, int code) {
		if (code == -1) {
			owner.activity.finish();
		} else if (retry) {
			owner.showMessage(StringIds.progress_checking_license);
			owner.postTask(new RecheckTask(this));
		} else {
			owner.runOnUi(new ProceedTask(this));
		}
	}
}
