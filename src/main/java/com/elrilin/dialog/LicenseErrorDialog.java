/*
 * Alert dialog shown when a license check fails. The notVerified flag chooses between a retry/exit
 * pair and a purchase/exit pair of buttons. Each button's listener writes result and sets notified
 * before reporting to the ResultListener. The dismissal that follows a click therefore stays
 * silent, and onDismiss reports RESULT_CANCELED only when no button did. setLicense must be called
 * before the dialog is created, because the builder uses the controller's context.
 */
package com.elrilin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elrilin.app.AppController;
import com.elrilin.app.StringIds;

public class LicenseErrorDialog extends DialogFragment implements
		DialogResultHost {

	public static LicenseErrorDialog newInstance() {
		LicenseErrorDialog dialog = new LicenseErrorDialog();
		return dialog;
	}

	/**
	 * Read only in onCreateDialog, so it must be set before the dialog is shown.
	 */
	private boolean notVerified;

	private AppController controller;

	ResultListener resultListener;

	int result;

	/**
	 * Shared with the four button listeners. It keeps the ResultListener from hearing twice for
	 * one showing.
	 */
	boolean notified;

	@Override
	public int getResult() {
		return this.result;
	}

	@Override
	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public void setLicense(AppController controller) {
		this.controller = controller;
	}

	public void setNotVerified(boolean notVerified) {
		this.notVerified = notVerified;
	}

	@Override
	public ResultListener getResultListener() {
		return this.resultListener;
	}

	public AppController getLicense() {
		return this.controller;
	}

	public boolean isNotVerified() {
		return this.notVerified;
	}

	/**
	 * Lets the same instance report again when it is shown another time.
	 */
	public void resetNotified() {
		notified = false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(controller.getContext());
		if (notVerified) {
			builder
				.setTitle(StringIds.title_lic_not_verif)
				.setMessage(StringIds.msg_lic_not_verif)
				.setPositiveButton(StringIds.btn_lic_retry,
					new LicenseRetryListener(this))
				.setNegativeButton(StringIds.btn_lic_exit,
					new LicenseExitListener(this));
		} else {			
			builder
				.setTitle(StringIds.title_lic_not_licensed)
				.setMessage(StringIds.msg_lic_not_licensed)
				.setPositiveButton(StringIds.btn_lic_purchase,
					new LicensePurchaseListener(this))
				.setNegativeButton(StringIds.btn_lic_exit,
					new LicenseNotLicensedExitListener(this));
		}
		builder.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));

		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Back press or a touch outside reports RESULT_CANCELED but leaves the result field
		// unchanged.
		if (resultListener != null && !notified) {
			notified = true;
			resultListener.onResult(this, RESULT_CANCELED);
		}
	}
}
