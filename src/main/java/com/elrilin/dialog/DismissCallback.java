/*
 * Callback that UsageStatsDialog calls once when its OK button is pressed or the dialog is
 * dismissed.
 */
package com.elrilin.dialog;

public interface DismissCallback {
	public void onDismissed();
}
