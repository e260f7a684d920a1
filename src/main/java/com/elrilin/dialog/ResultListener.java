package com.elrilin.dialog;

public interface ResultListener {
	/**
	 * Called with the reporting dialog and either RESULT_RETRY or RESULT_CANCELED.
	 */
	public void onResult(DialogResultHost source, int result);
}
