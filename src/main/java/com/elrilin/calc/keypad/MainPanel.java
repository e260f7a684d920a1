/*
 * Draws and hit-tests a rectangular grid of keys whose codes come from KeyboardView.ROLE_GRID_ALT
 * in portrait and ROLE_GRID otherwise. Each key is drawn by the host KeyboardView after the canvas
 * is translated to the key's top-left corner. Leftover pixels from integer division go one each to
 * the first rows and columns.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;

import com.elrilin.app.AppActivity;

class MainPanel extends KeyGridTouchBase
{
	final KeyboardView host;

	MainPanel(KeyboardView view, Context context, AppActivity app)
	{
		super(view, context, app);
		host = view;
	}

	@Override
	protected String getLogTag()
	{
		return "MP";
	}

	@Override
	int getKeyCodeAt(int x, int y)
	{
		int width = getWidth(), height = getHeight();
		if (x < 0 || x >= width || y < 0 || y >= height) return -1;
		int[][] codes = isPortrait() ? KeyboardView.ROLE_GRID_ALT : KeyboardView.ROLE_GRID;
		int rows = codes.length, cols = codes[0].length;
		int row = (int) ((float) y / height * rows), col = (int) ((float) x / width * cols);
		return codes[row][col];
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth(), height = getHeight();
		int[][] codes = isPortrait() ? KeyboardView.ROLE_GRID_ALT : KeyboardView.ROLE_GRID;
		int keyRows = codes.length, keyCols = codes[0].length;

		int keyWidth = width / keyCols;
		// For width 103 and 4 columns, keyWidth is 25 and extraWidth is 3, so the columns are 26,
		// 26, 26 and 25 wide and together fill all 103 pixels.
		int extraWidth = width - keyCols * keyWidth;
		int keyHeight = height / keyRows;
		int extraHeight = height - keyRows * keyHeight;

		int y = 0;
		for (int row = 0; row < keyRows; row++, extraHeight--) {
			int rowCodes[] = codes[row], h = extraHeight > 0 ? keyHeight + 1 : keyHeight;
			int x = 0, rowExtraWidth = extraWidth;
			for (int col = 0; col < keyCols; col++, rowExtraWidth--) {
				int w = rowExtraWidth > 0 ? keyWidth + 1 : keyWidth;
				canvas.translate(x, y);
				host.drawKey(canvas, rowCodes[col], w, h);
				// Translating back restores the canvas origin before the next key.
				canvas.translate(-x, -y);
				x += w;
			}
			y += h;
		}
	}
}
