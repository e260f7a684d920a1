package com.elrilin.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Fills a rectangle of the set size with the set paint. Without a paint it draws nothing.
 */
public class RectDrawable extends Drawable {

	private Paint paint;

	private int width;

	private int height;

	public RectDrawable(Paint paint) {
		this.paint = paint;
	}

	public void setPaint(Paint paint) {
		if (paint != this.paint) {
			this.paint = paint;
			invalidateSelf();
		}
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(Canvas canvas) {
		if (paint != null) {
			canvas.drawRect(0, 0, width, height, paint);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// no support
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// no support
	}

}
