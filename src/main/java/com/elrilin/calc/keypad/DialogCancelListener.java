/*
 * Called when the clear-history dialog is cancelled rather than answered; it only dismisses the
 * dialog.
 */
package com.elrilin.calc.keypad;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	
	final ClearListener owner;
	
	DialogCancelListener(ClearListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
