/*
 * Positive-button handler that clears the calculator history, closes the dialog, then calls onShow
 * on the history pane so its rows are rebuilt.
 */
package com.elrilin.calc.keypad;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final ClearListener owner;
	
	ConfirmClickListener(ClearListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.owner.history.getCalculator().clearHistory();
		dialog.dismiss();
		this.owner.owner.history.onShow();
	}
}
