/*
 * Receives one license check's callbacks for a LicenseController. Errors are only logged, a
 * finished check starts the follow-up checks, and a result is passed to the UI thread for display.
 */
package com.elrilin.app;

import android.util.Log;

class LicenseCallback implements ResultListener {
	
	final LicenseController controller;
	
	LicenseCallback(LicenseController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onError(int errcode) {
		Log.e("SS", "n=" + errcode);
	}

	@Override
	public void onFinished(int code) {
		// The code argument is ignored, and startChecks does nothing once the controller is
		// destroyed.
		controller.startChecks();
	}

	@Override
	public void onResult(int code) {
		// showResult builds and shows a dialog, so it is routed through runOnUi.
		controller.runOnUi(new ShowResultTask(this, code));
	}
}
