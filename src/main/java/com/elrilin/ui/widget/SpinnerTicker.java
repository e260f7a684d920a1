/*
 * Each run advances the popup's hue by 30 degrees, wrapping at 360, and redraws both views.
 */
package com.elrilin.ui.widget;

class SpinnerTicker implements Runnable {

	final ProgressPopup p;

	SpinnerTicker(ProgressPopup p) {
		this.p = p;
	}

	@Override
	public void run() {
		p.animationTick = (p.animationTick + 30) % 360;
		p.indicator.invalidate();
		p.body2.invalidate();
	}

}
