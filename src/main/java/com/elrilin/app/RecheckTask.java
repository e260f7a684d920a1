/*
 * Posted task that runs the license check again for the listener's controller; checkLicense skips
 * it if that controller is destroyed.
 */
package com.elrilin.app;

class RecheckTask implements Runnable {
	final ResultDialogListener listener;
	
	RecheckTask(ResultDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.owner.checkLicense();
	}
}
