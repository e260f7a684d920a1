/*
 * Draws twelve coloured balls in a ring, each 30 degrees of hue apart and starting at the popup's
 * animationTick. Each tick therefore shifts the colours one place around the ring.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseView;

class SpinnerRing extends BaseView {

	final ProgressPopup p;

	private final float[] hsvComponents = {0, 1, 1};

	SpinnerRing(ProgressPopup p, Context ctx, AppActivity a) {
		super(ctx, a);
		this.p = p;
		setBackgroundColor(0xFF606060);
	}

	@Override
	protected String getLogTag() {
		return "AN";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int w = getWidth();
		final int h = getHeight();
		final float centreX = w / 2F;
		final float centreY = h / 2F;

		int hue = p.animationTick;
		final float[] hsv = this.hsvComponents;
		// The first ball is centred at (w/4.5, w/4.5) with radius w/10: w=90 gives (20,20) and
		// radius 9.
		float ballX = w / 4.5F;
		float ballY = ballX;
		float ballRad = w / 10F;
		Paint paint = p.getFillPaint();
		canvas.save();
		for (int i = 0; i < 12; i++) {
			hsv[0] = hue;
			hue += 30;
			hue %= 360;
			paint.setColor(Color.HSVToColor(hsv));
			canvas.drawCircle(ballX, ballY, ballRad, paint);
			// Twelve turns of -30 degrees make a full circle; the save and restore around the loop
			// undo the accumulated rotation.
			canvas.rotate(-30, centreX, centreY);
		}
		canvas.restore();
	}

}
