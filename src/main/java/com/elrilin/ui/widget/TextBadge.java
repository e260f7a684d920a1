package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;

class TextBadge extends BaseLayout {

	final ProgressPopup p;

	protected TextBadge(ProgressPopup p, Context ctx, AppActivity a) {
		super(ctx, a);
		this.p = p;
		setBackgroundColor(0xFF606060);
	}

	@Override
	protected String getLogTag() {
		return "PP";
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int iconDim = p.spinnerSize;
		final int iconLeft = ((r - l) - iconDim) >> 1;
		// Centres the icon horizontally and places its bottom p.spacing plus 4 dp above this
		// view's bottom edge.
		final int iconTop = ((b - t) - p.spacing - iconDim)
				- Math.round(4F * getDensity());
		p.indicator.layout(iconLeft, iconTop, iconLeft + iconDim, iconTop
				+ iconDim);
	}

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		Rect r = p.textBounds;
		p.textPaint.getTextBounds(p.text, 0, p.text.length(), r);
		// Width is the text width plus iconPadding and spacing on both sides, but never less than
		// p.minWidth. Height is always p.bodySize, whatever the specs say.
		int w = r.width() + (p.iconPadding << 1) + (p.spacing << 1);
		w = Math.max(p.minWidth, w);
		setMeasuredDimension(w, p.bodySize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is centred in the band above the indicator.
		final Rect r = p.textBounds;
		canvas.drawText(p.text, getWidth() / 2F, (p.indicator.getTop() - r.top - r.bottom) / 2F,
				p.textPaint);
	}

}
