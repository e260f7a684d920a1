/*
 * Handles a click on a history row: it looks up the entry at index id, enters its ratio into the
 * calculator engine and switches to pane 0.
 */
package com.elrilin.calc.keypad;

import com.elrilin.model.Asset;

import java.util.List;

class ItemClickListener implements KeyListener {

	final HistoryView owner;
	private final List entries;
	
	ItemClickListener(HistoryView owner, List entries) {
		this.owner = owner;
		this.entries = entries;
	}
	
	@Override
	public boolean onKeyDown(int id) {
		return false;
	}

	@Override
	public void onKeyClick(int id) {
		Asset asset = (Asset)entries.get(id);
		owner.calcApp.getEngine().enterValue(asset.ratio);
		owner.calcApp.showPane(0);
	}
}
