/*
 * Reposts the popup's updater onto the activity's UI thread when run.
 */
package com.elrilin.ui.widget;

class UiPoster implements Runnable {

	final ProgressPopup p;

	UiPoster(ProgressPopup p) {
		this.p = p;
	}

	@Override
	public void run() {
		p.appActivity.runOnUiThread(p.updater);
	}

}
