/*
 * Posted task that starts a license check on its controller, and is skipped once that controller
 * is destroyed.
 */
package com.elrilin.app;

class CheckLicenseTask implements Runnable {
	final LicenseController owner;
	
	CheckLicenseTask(LicenseController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (!owner.destroyed) {
			owner.checkLicense();
		}
	}
}
