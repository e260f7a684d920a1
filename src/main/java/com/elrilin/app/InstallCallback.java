package com.elrilin.app;

import android.util.Log;

/**
 * End of the install step: success or failure, the progress goes away and the services resume.
 */
class InstallCallback implements Callback<Object> {
	final LicenseController owner;

	InstallCallback(LicenseController owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int status, String msg) {
		Log.e("SS", "install " + status + ": " + msg);
		onSuccess(null);
	}

	@Override
	public void onSuccess(Object obj) {
		owner.showProgress(false);
		owner.resumeServices();
	}
}
