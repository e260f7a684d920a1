/*
 * Draws and hit-tests a single row of keys across the panel. Codes come from
 * KeyboardView.MODIFIER_CODES in portrait and NAV_CODES otherwise, and each key is drawn by the
 * host KeyboardView at full panel height.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;

import com.elrilin.app.AppActivity;

class TopPanel extends KeyGridTouchBase
{
	final KeyboardView host;

	TopPanel(KeyboardView view, Context context, AppActivity app)
	{
		super(view, context, app);
		host = view;
	}

	@Override
	protected String getLogTag()
	{
		return "TP";
	}

	@Override
	int getKeyCodeAt(int x, int y)
	{
		int width = getWidth(), height = getHeight();
		if (x < 0 || x >= width || y < 0 || y >= height) return -1;
		int[] codes = isPortrait() ? KeyboardView.MODIFIER_CODES : KeyboardView.NAV_CODES;
		// For a 300-wide panel with 6 codes, x = 140 maps to column 2; points outside the view
		// return -1.
		int col = (int) ((float) x / width * codes.length);
		return codes[col];
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth(), height = getHeight();
		int[] codes = isPortrait() ? KeyboardView.MODIFIER_CODES : KeyboardView.NAV_CODES;
		int count = codes.length;

		int keyWidth = width / count;
		// The first extraWidth keys are one pixel wider, so the row fills the width exactly.
		int extraWidth = width - count * keyWidth;

		int x = 0;
		for (int i = 0, j = codes.length; i < j; i++, extraWidth--) {
			int w = extraWidth > 0 ? keyWidth + 1 : keyWidth;
			canvas.translate(x, 0);
			host.drawKey(canvas, codes[i], w, height);
			canvas.translate(-x, 0);
			x += w;
		}
	}
}
