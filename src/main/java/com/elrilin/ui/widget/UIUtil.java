/*
 * Static helpers for colours, drawables and geometry. They scale a colour's alpha, render a
 * drawable into a bitmap, recolour pure-white pixels and rotate a point about a centre.
 */
package com.elrilin.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.elrilin.core.image.util.FloatMatrix;

public class UIUtil {

	private UIUtil() {
		// NOP
	}

	/**
	 * Scales only the alpha byte: 0x80FF0000 with 0.5 gives alpha 64, so 0x40FF0000. Factors of 1
	 * or more return the colour unchanged.
	 */
	public static final int applyAlpha(int argb, float alpha) {
		if (alpha >= 1F) {
			return argb;
		}
		argb = (0x00FFFFFF & argb)
				| (Math.round(((0xFF000000 & argb) >>> 24) * alpha) << 24);
		return argb;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		Bitmap dest = null;
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables without a positive intrinsic size, such as solid colours that report -1, give
		// null.
		if (w > 0 && h > 0) {
			dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(dest));
		}
		return dest;
	}

	public static Bitmap colorizeWhite(Drawable drawable, int rgb) {

		// Only the RGB part is replaced; the alpha of each pixel is kept.
		rgb &= 0xFFFFFF;

		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(0, 0, w, h);

		// Bitmap.createBitmap throws for non-positive sizes; that and any other failure is logged,
		// and null is returned.
		try {
			Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawable.draw(new Canvas(dest));

			int x, y, pix;
			for (x = 0; x < w; x++) {
				for (y = 0; y < h; y++) {
					pix = dest.getPixel(x, y);
					// Only pixels whose RGB is exactly white change, so near-white anti-aliased
					// edges keep their colour.
					if ((pix & 0xFFFFFF) == 0xFFFFFF) {
						pix = (0xFF000000 & pix) | rgb;
						dest.setPixel(x, y, pix);
					}
				}
			}
			return dest;
		} catch (Exception e) {
			Log.e("UIUtil", "Error colorizing icon", e);
			return null;
		}

	}

	public static float[] rotatePoint(final float x, final float y,
			final float degrees, final float centreX, final float centreY) {
		// Allocates a new result array each call; the six-argument overload writes into a caller's
		// buffer instead.
		float[] outVertex = new float[2];
		rotatePoint(x, y, degrees, centreX, centreY, outVertex);
		return outVertex;
	}

	public static float[] rotatePoint(final float x, final float y,
			final float degrees, final float centreX, final float centreY,
			final float[] outVertex) {
		final double theta = Math.toRadians(degrees);
		final float cos = (float) Math.cos(theta);
		final float sin = (float) Math.sin(theta);
		FloatMatrix m = new FloatMatrix(new float[] { cos, sin, -sin, cos },
				false);
		// Rotates by moving the centre to the origin, applying the matrix and moving back: 180
		// degrees turns (2,1) about (1,1) into (0,1).
		m.multiply(new float[] { x - centreX, y - centreY }, outVertex);
		outVertex[0] += centreX;
		outVertex[1] += centreY;
		return outVertex;
	}
}
