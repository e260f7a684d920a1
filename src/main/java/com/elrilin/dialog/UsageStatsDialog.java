/*
 * One-button notice about collecting anonymous usage statistics, with the app name from the
 * activity's config in the title and message. Closing it always tells the hosting AppActivity
 * while attached. The DismissCallback is told once per showing: either UsageStatsOkListener calls
 * it and sets notified first, or onDismiss calls it when nothing has yet.
 */
package com.elrilin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elrilin.app.AppActivity;
import com.elrilin.app.StringIds;

public class UsageStatsDialog extends DialogFragment {

	public static UsageStatsDialog newInstance() {
		UsageStatsDialog dialog = new UsageStatsDialog();
		return dialog;
	}

	DismissCallback listener;
	
	/**
	 * Set by the OK listener or by onDismiss, whichever runs first. It is never cleared, so the
	 * callback fires at most once per instance.
	 */
	boolean notified;
	
	public void setListener(DismissCallback listener) {
		this.listener = listener;
	}

	public AppActivity getAppActivity() {
		return (AppActivity) getActivity();
	}
	
	public DismissCallback getListener() {
		return listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Casts the host to AppActivity and needs the fragment attached, because the name comes
		// from its config.
		String appName = getAppActivity().getAppConfig().getAppName();

		builder.setTitle("Help Improve " + appName + "!");

		StringBuilder sb = new StringBuilder();
		sb.append("To help improve future versions, ");
		sb.append(appName);
		sb.append(" collects anonymous usage statistics and uploads them ");
		sb.append("periodically when a WiFi connection is available. ");
		sb.append("The statistics contain no personally-identifiable ");
		sb.append("information, and are used only in aggregate form. ");
		sb.append("However, if you would rather not participate, you ");
		sb.append("may disable collection on the  Preferences page, ");
		sb.append("accessible from ");
		sb.append(appName);
		sb.append("'s menu.");

		builder.setMessage(sb.toString());

		// Add action buttons
		builder.setNeutralButton(StringIds.btn_anly_ok,
				new UsageStatsOkListener(this));

		// The icon also comes from the AppActivity rather than a platform drawable.
		builder.setIcon(getAppActivity().getIcon());
		return builder.create();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal while attached, whether or not the listener is told.
		if (getActivity() != null) getAppActivity().onDialogDismissed();
		// Notify only once, unless the OK button already did
		if (listener != null && !notified) {
			notified = true;
	        listener.onDismissed();
		}
    }

}
