/*
 * Carries a result code to the UI thread and passes it to the callback's controller.showResult.
 */
package com.elrilin.app;

class ShowResultTask implements Runnable {
	final LicenseCallback callback;
	private final int code;
	
	ShowResultTask(LicenseCallback callback, int code) {
		this.callback = callback;
		this.code = code;
	}
	
	@Override
	public void run() {
		callback.controller.showResult(code);
	}
}
