/*
 * A filled, shadowed rectangle behind a Panel's contents, inset by the panel's shadowInset so the
 * blurred shadow fits in the surrounding margin.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class ShadowView extends View {

	final Panel owner;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShadowView(Panel owner, final Context ctx) {
		super(ctx);
		this.owner = owner;
		Paint paint = this.paint;
		paint.setStyle(Paint.Style.FILL);

		// The colour is chosen once, here: a DragListener body supplies it, otherwise the panel's
		// frameBgColor is used.
		int clr;
		View body = owner.body;
		if (body instanceof DragListener) {
			clr = ((DragListener) body).getFrameColor();
		} else {
			clr = owner.frameBgColor;
		}

		paint.setColor(clr);
		// Blur radius equals the inset, with no offset; Integer.MIN_VALUE read as ARGB is
		// half-transparent black.
		paint.setShadowLayer(owner.shadowInset, 0F, 0F,
				Integer.MIN_VALUE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int inset = owner.shadowInset;
		canvas.drawRect(inset, inset,
				getWidth() - inset, getHeight() - inset, paint);
	}
}
