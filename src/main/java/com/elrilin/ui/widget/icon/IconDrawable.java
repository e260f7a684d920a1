/*
 * Draws one character from the GlyphMapper's icon typeface at index 0 as a square icon, 32 units
 * wide scaled by font.scale(), with 24-unit text. Each draw reconfigures the mapper's shared Paint
 * and FontMetrics; alpha and color filters are not applied.
 */
package com.elrilin.ui.widget.icon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class IconDrawable extends Drawable {
	final GlyphMapper font;
	final char[] glyph;

	IconDrawable(GlyphMapper font, int ch) {
		this.font = font;
		// The cast keeps only the low 16 bits of ch.
		this.glyph = new char[] { (char) ch };
	}

	@Override
	public int getIntrinsicWidth() {
		return Math.round(font.scale() * 32.0f);
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.round(font.scale() * 32.0f);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		// alpha omitted, no support
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// colorfilter omitted, no support
	}

	@Override
	public void draw(Canvas canvas) {
		final float scale = font.scale();
		final int iconSizePx = Math.round(32.0f * scale);
		final int iconTextSize = Math.round(24.0f * scale);
		final Paint paint = font.paint;

		paint.setTypeface(font.typefaces.getIconTypeface(0));
		paint.setTextSize(iconTextSize);
		// 0xE0FFFFFF: white at alpha 224 of 255.
		paint.setColor(0xE0 << (3 * 8) | 0xFF << 16 | 0xFF << 8 | 0xFF);

		final Paint.FontMetrics metrics = font.fontMetrics;
		paint.getFontMetrics(metrics);
		// Centres the ascent-to-descent box vertically: for a 64 px square with ascent -44 and
		// descent 12, (64 + 12 + 44) / 2 - 12 = 48, leaving 4 px above and below.
		final int baseline = Math
		        .round((iconSizePx + metrics.descent - metrics.ascent) / 2.0f - metrics.descent);

		canvas.drawText(glyph, 0, 1, iconSizePx >> 1, baseline, paint);
	}
}
