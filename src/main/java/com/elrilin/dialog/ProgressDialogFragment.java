/*
 * Spinner dialog whose title comes from a message passed to newInstance. It tells the hosting
 * AppActivity each time it is dismissed.
 */
package com.elrilin.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elrilin.app.AppActivity;

public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment dialog = new ProgressDialogFragment();

		Bundle args = new Bundle();
		// Kept in the arguments bundle, so it is still there when the platform recreates the
		// fragment.
		args.putString("title", message);
		dialog.setArguments(args);

		return dialog;
	}

	public AppActivity getAppActivity() {
		return (AppActivity) getActivity();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		String message = args.getString("title");
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(message);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		AppActivity host = getAppActivity();
		// getActivity returns null once the fragment is detached, so the callback is skipped then.
		if (host != null) {
			host.onDialogDismissed();
		}
	}
}
