/*
 * Draws three small squares in the banner text colour, centred in the view, to mark that the
 * scrollable key grid has more content in one direction. KeyboardPanel owns two instances and
 * switches them with setExpanded as the grid scrolls.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.model.Catalog;

class IndicatorView extends CalcView {
	private final int direction;
	final KeyboardPanel panel;

	IndicatorView(KeyboardPanel panel, Context context, AppActivity activity, int direction) {
		super(context, activity);
		this.panel = panel;
		this.direction = direction;
	}

	/**
	 * Visibility is handed to the owning panel's showView or hideView rather than changed here.
	 */
	void setExpanded(boolean expanded) {
		if (expanded) {
			this.panel.showView(this);
		} else {
			this.panel.hideView(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int thickness = Math.round(6.0F * this.getDensity());
		Paint paint = this.panel.owner.getFillPaint();
		Catalog colGroup = super.calcApp.getCurrentTheme();
		paint.setColor(colGroup.banner.textColor);
		int y = (height - thickness) >> 1;
		int x = (width - thickness) >> 1;

		// three dots: centre, left, right
		canvas.drawRect((float) x, (float) y, (float) (x + thickness), (float) (y + thickness), paint);
		// The squares sit two thicknesses apart, leaving a one-thickness gap; at density 2 each is
		// 12 px wide, and in a 96 px view they start at 18, 42 and 66.
		int leftX = x - thickness * 2;
		canvas.drawRect((float) leftX, (float) y, (float) (leftX + thickness), (float) (y + thickness), paint);
		int rightX = thickness * 2 + x;
		canvas.drawRect((float) rightX, (float) y, (float) (rightX + thickness), (float) (y + thickness), paint);
	}
}
