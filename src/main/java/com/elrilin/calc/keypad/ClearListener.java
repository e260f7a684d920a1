/*
 * Handles clicks on the history Clear button. When the calculator history is non-empty, it opens a
 * confirmation dialog wired to ConfirmClickListener, CancelClickListener and DialogCancelListener.
 * Each of these holds this listener so it can reach the history pane.
 */
package com.elrilin.calc.keypad;

import android.app.AlertDialog;

import com.elrilin.app.AppActivity;
import com.elrilin.model.Asset;
import com.elrilin.resources.StringIds;

import java.util.List;

class ClearListener implements KeyListener {

	private final AppActivity activity;
	final EmptyHistoryView owner;
	
	ClearListener(EmptyHistoryView owner, AppActivity a) {
		this.activity = a;
		this.owner = owner;
	}
	
	@Override
	public boolean onKeyDown(int id) {
		return false;
	}

	@Override
	public void onKeyClick(int id) {
		// An empty history shows no dialog, because there is nothing to clear.
		List<Asset> list = this.owner.history.getCalculator().getHistory();
		if (list.isEmpty()) {
			return;
		}
		
		new AlertDialog.Builder(activity)
		.setTitle(StringIds.hist_clr_dlg_title)
		.setIcon(owner.getResources().getDrawable(android.R.drawable.ic_dialog_alert))
		.setMessage(StringIds.hist_clr_dlg_msg)
		.setPositiveButton(StringIds.hist_clr_dlg_rsp_positive, new ConfirmClickListener(ClearListener.this))
		.setNegativeButton(StringIds.hist_clr_dlg_rsp_negative, new CancelClickListener(ClearListener.this))
		.setOnCancelListener(new DialogCancelListener(ClearListener.this))
		.create().show();
	}
}
