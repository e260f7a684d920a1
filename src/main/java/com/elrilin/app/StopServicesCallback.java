package com.elrilin.app;

/**
 * Answer of the feature gate, on whatever thread it gives it: true means a new install or
 * version, which installs the update; false or an error resumes the services.
 */
class StopServicesCallback implements Callback<Boolean> {
	final LicenseController owner;

	StopServicesCallback(LicenseController owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int status, String msg) {
		owner.resumeServices();
	}

	@Override
	public void onSuccess(Boolean changed) {
		if (Boolean.TRUE.equals(changed)) {
			owner.installUpdate();
		} else {
			owner.resumeServices();
		}
	}
}
