/*
 * UI-thread task that calls activity.proceed(0) after the license dialog returns a result that is
 * neither -1 nor a retry.
 */
package com.elrilin.app;

class ProceedTask implements Runnable {
	final ResultDialogListener listener;
	ProceedTask(ResultDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.owner.activity.proceed(0);
	}
}
