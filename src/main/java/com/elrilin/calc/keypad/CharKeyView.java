/*
 * Draws one keypad key as a single icon-font character centred on a solid face colour. The
 * constructor runs the label string through the toolbar's glyph mapper once and keeps only the
 * resulting character, so onDraw does no lookup. onDraw takes the pressed state from both the view
 * and the toolbar. It borrows the toolbar's shared fill paint and font metrics, so it sets every
 * paint property it relies on before drawing.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.icon.GlyphMapper;
import com.elrilin.model.Summary;

class CharKeyView extends KeyView {
	final MainToolbar keyboard2;
	private final char[] label;

	CharKeyView(MainToolbar toolbar, Context context, AppActivity screen, int keyCode, String label) {
		super(toolbar, context, screen, keyCode);
		keyboard2 = toolbar;

		GlyphMapper mapper = toolbar.getFontManager().getGlyphMapper();
		this.label = new char[]{(char) mapper.toGlyph(mapper.toCode(label))};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float density = getDensity();
		int cellSize = Math.round(density * 32.0f);
		int fontSize = Math.round(density * 32.0f);
		boolean pressed = isPressed() || this.keyboard2.isButtonActive(this.keyCode);
		Summary colGroup = this.keyboard2.getTheme().body;
		int col = pressed ? colGroup.pressedFaceColor : colGroup.faceColor;
		// A face colour of 0 skips the fill and leaves the parent's background showing.
		if (col != 0) {
			canvas.drawColor(col);
		}

		int textCol = pressed ? colGroup.pressedTextColor : colGroup.textColor;
		Paint paint = this.keyboard2.getFillPaint();
		paint.setColor(textCol);
		paint.setTextSize(fontSize);
		paint.setTypeface(this.keyboard2.getFontManager().getIconTypeface(0));
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics metrics = this.keyboard2.fontMetrics;
		paint.getFontMetrics(metrics);
		// Centres the ascent-to-descent box in the cell: for a 64 px cell with ascent -60 and
		// descent 16, (64 + 16 + 60) / 2 - 16 gives a baseline of 54.
		int baseline = Math.round((((float) cellSize) + metrics.descent - metrics.ascent) / 2.0f - metrics.descent);
		// With centre alignment, half the cell width is the cell's horizontal middle.
		int right = cellSize >> 1;
		int padX = (width - cellSize) >> 1;
		int padY = (height - cellSize) >> 1;
		canvas.translate((float) padX, (float) padY);
		canvas.drawText(this.label, 0, 1, right, (float) baseline, paint);
		// Undoing the translation keeps later drawing on the canvas unshifted.
		canvas.translate((float) (-padX), (float) (-padY));
	}
}
