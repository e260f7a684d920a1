/*
 * Alert dialog shown when the SD card is not mounted, offering retry and exit. Each button's
 * listener writes result and sets notified before reporting to the ResultListener. onDismiss
 * reports RESULT_CANCELED only when no button already reported, so each showing yields one
 * callback. setLicense must be called before the dialog is created, because the builder takes the
 * controller's context.
 */
package com.elrilin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elrilin.app.AppController;
import com.elrilin.app.StringIds;

public class SdCardErrorDialog extends DialogFragment implements
		DialogResultHost {

	public static SdCardErrorDialog newInstance() {
		SdCardErrorDialog dialog = new SdCardErrorDialog();
		return dialog;
	}

	private AppController controller;

	ResultListener resultListener;

	int result;

	/**
	 * Shared with both button listeners so that a click and the dismissal after it do not both
	 * report.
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

	@Override
	public ResultListener getResultListener() {
		return this.resultListener;
	}

	public AppController getLicense() {
		return this.controller;
	}

	/**
	 * Lets the same instance report again when it is shown another time.
	 */
	public void resetNotified() {
		notified = false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(controller.getContext());
		builder.setTitle(StringIds.title_sdcard_not_mounted)
				.setMessage(StringIds.msg_sdcard_not_mounted)
				.setPositiveButton(StringIds.btn_label_retry,
						new SdCardRetryListener(this))
				.setNegativeButton(StringIds.btn_label_exit,
						new SdCardExitListener(this));
		builder.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));

		// Create the AlertDialog object and return it
		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Back press or a touch outside reports RESULT_CANCELED without changing the result field.
		if (resultListener != null && !notified) {
			notified = true;
			resultListener.onResult(this, RESULT_CANCELED);
		}
	}
}
