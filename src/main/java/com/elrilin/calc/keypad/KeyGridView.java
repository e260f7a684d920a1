/*
 * Lays out KeyboardView.KEY_GRID as cells that fill this view, maps touch points to key codes, and
 * asks the owner to paint each cell through drawKey. The view's height comes from the owner's
 * keyRowHeight for each row rather than from the parent, so the grid can be taller than the panel
 * that scrolls it.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;

import com.elrilin.app.AppActivity;

class KeyGridView extends KeyGridTouchBase {
	final KeyboardView owner;

	KeyGridView(KeyboardView owner, Context context, AppActivity activity) {
		super(owner, context, activity);
		this.owner = owner;
	}

	@Override
	int getKeyCodeAt(int x, int y) {
		int width = getWidth();
		int height = getHeight();
		int result;
		if (x >= 0 && x < width && y >= 0 && y < height) {
			int[][] keyGrid = KeyboardView.KEY_GRID;
			int rows = keyGrid.length;
			int columns = keyGrid[0].length;
			// The check x < width keeps the column below the column count; for x = 250 in a 400 px
			// view with 4 columns, 0.625 * 4 gives column 2.
			int keyColumn = (int) (((float) x) / ((float) width) * columns);
			int keyRow = (int) (((float) y) / ((float) height) * rows);
			result = keyGrid[keyRow][keyColumn];
		} else {
			result = -1;
		}

		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int[][] keyGrid = KeyboardView.KEY_GRID;
		int rows = keyGrid.length;
		int columns = keyGrid[0].length;
		int baseWidth = width / columns;
		int extraWidth = width - baseWidth * columns;
		int baseHeight = height / rows;
		int extraHeight = height - baseHeight * rows;
		int offsetY = 0;

		for (int row = 0; row < rows; ++row) {
			int[] keyRow = keyGrid[row];
			// Leftover pixels go one each to the first rows, and below, one each to the first
			// columns; a 403 px width over 4 columns gives 101, 101, 101 and 100.
			int cellHeight = extraHeight-- > 0 ? baseHeight + 1 : baseHeight;
			int remainingWidth = extraWidth;
			int offsetX = 0;
			int column = 0;
			while (column < columns) {
				int cellWidth = remainingWidth-- > 0 ? baseWidth + 1 : baseWidth;
				// Each cell is drawn at the origin and the translation undone afterwards, so
				// drawKey only sees cell-local coordinates.
				canvas.translate((float) offsetX, (float) offsetY);
				owner.drawKey(canvas, keyRow[column], cellWidth, cellHeight);
				canvas.translate((float) (-offsetX), (float) (-offsetY));
				++column;
				offsetX += cellWidth;
			}
			offsetY += cellHeight;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		int[][] keyGrid = KeyboardView.KEY_GRID;
		int rowHeight = owner.keyRowHeight;
		int totalHeight = keyGrid.length * rowHeight;
		setMeasuredDimension(width, totalHeight);
	}
}
