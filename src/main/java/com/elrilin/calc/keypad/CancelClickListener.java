/*
 * Negative-button handler for the clear-history confirmation dialog; it only dismisses the dialog
 * and leaves history untouched.
 */
package com.elrilin.calc.keypad;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final ClearListener owner;
	
	CancelClickListener(ClearListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
