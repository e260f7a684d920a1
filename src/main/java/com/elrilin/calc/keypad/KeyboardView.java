/*
 * Root keypad layout that places a top panel, a main panel and the scrollable side key panel, and
 * paints single keys for the side grid. In portrait the top and main panels are stacked and the
 * side panel is hidden; otherwise the side panel takes about four ninths of the width to the left
 * of the main panel. Row height is a fifth of the total height and is kept in keyRowHeight so the
 * side grid's rows match. Each key gets a themed face from KeyPainter and then an icon or the
 * controller's labels. Colours are chosen by key code, with a pressed look for the touched or
 * repeatable key.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elrilin.app.AppActivity;
import com.elrilin.formula.Calculator;
import com.elrilin.model.Catalog;
import com.elrilin.model.Summary;

class KeyboardView extends CalcViewGroup {
	/**
	 * These match the label kinds 1 and 2 that drawLabels switches on for sub and margin text.
	 */
	private static final int LABEL_KIND_SUB = 1;
	private static final int LABEL_KIND_MARGIN = 2;
	private static final int PADDING_DP = 16;

	static final int[] MODIFIER_CODES = new int[]{32, 22, 23, 44, 43};
	static final int[] NAV_CODES = new int[]{27, 24, 25, 50, 32, 22, 23, 44, 43};
	static final int[][] ROLE_GRID;
	static final int[][] ROLE_GRID_ALT;
	static final int[][] KEY_GRID;

	private final RectF bounds = new RectF();
	private final Path keyPath = new Path();
	private final Paint strokePaint;
	private final Paint fillPaint;
	private final KeyPainter labelRenderer;
	private final KeyboardController controller;
	/**
	 * Reused by drawLabels, which refills it each time it changes the text size.
	 */
	private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

	/**
	 * Pixel height of one key row, a fifth of the measured height. It is written in onMeasure
	 * before the side panel is measured, because KeyGridView's onMeasure multiplies it by the
	 * grid's row count.
	 */
	int keyRowHeight;

	/**
	 * Code of the key currently touched in the side grid, or -1 for none.
	 */
	private int pressedKey = -1;

	private final TopPanel topPanel;
	private final MainPanel bottomPanel;
	private final KeyboardPanel sidePanel;

	KeyboardView(Context context, AppActivity activity, KeyboardController controller) {
		super(context, activity);
		this.controller = controller;
		this.labelRenderer = new KeyPainter(context, activity);
		setWillNotDraw(false);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth((float) Math.round(2.0f * getDensity()));

		this.topPanel = new TopPanel(this, context, activity);
		addView(this.topPanel);

		this.bottomPanel = new MainPanel(this, context, activity);
		addView(this.bottomPanel);

		this.sidePanel = new KeyboardPanel(this, context, activity);
		addView(this.sidePanel);

		// The side panel starts hidden in portrait; onConfigurationChanged toggles it later.
		if (isPortrait()) {
			hideView(this.sidePanel);
		}
	}

	/**
	 * The "bevel" style gives 1 and every other style gives 0; drawShiftArrow and drawLabels
	 * multiply this by 2 dp to offset pressed content.
	 */
	private float getBevelAmount(String suffix) {
		float bevel = 0.0f;
		switch (suffix) {
			case "rd-outset":
				bevel = 0.0f;
				break;
			case "bevel":
				bevel = 1.0f;
				break;
		}
		return bevel;
	}

	private void measureStacked(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a height of 1003 gives rows of 200, a main panel of 800 and a top panel of 203,
		// so the top panel absorbs the remainder.
		keyRowHeight = (int) (((float) height) / 5.0f);
		int bottomHeight = keyRowHeight * 4;
		int topHeight = height - bottomHeight;
		// OR-ing the size with AT_MOST builds the measure spec directly, which holds while the
		// size fits in the spec's size bits.
		measureChild(this.topPanel, width | MeasureSpec.AT_MOST, topHeight | MeasureSpec.AT_MOST);
		measureChild(this.bottomPanel, width | MeasureSpec.AT_MOST, bottomHeight | MeasureSpec.AT_MOST);
		setMeasuredDimension(width, height);
	}

	/**
	 * Paints one key of size cellWidth by cellHeight at the canvas origin. Colours come from
	 * getKeyColors and the face from KeyPainter with the current style name. Key 26 then gets its
	 * drawn icon, key 27 shows the labels of 29 or 28 depending on the inverse state, and every
	 * other key shows its own labels.
	 */
	final void drawKey(Canvas canvas, int keyCode, int cellWidth, int cellHeight) {
		String layer;
		Summary colGroup = getKeyColors(keyCode);
		// With no colour group, nothing is drawn for the key.
		if (colGroup != null) {
			layer = this.getThemeSettings().getStyleName();
			boolean pressed = isKeyPressed(keyCode) || isKeyActive(keyCode);
			float bevel = getBevelAmount(layer);
			this.labelRenderer.drawButton(canvas, layer, colGroup, pressed, cellWidth, cellHeight);
			switch (keyCode) {
				case 26:
					drawShiftArrow(canvas, colGroup, keyCode, cellWidth, cellHeight, bevel);
					break;
				case 27:
					int displayCode = this.controller.getState().isInverse() ? 29 : 28;
					drawLabels(canvas, colGroup, displayCode, cellWidth, cellHeight, bevel);
					break;
				default:
					drawLabels(canvas, colGroup, keyCode, cellWidth, cellHeight, bevel);
					break;
			}
		}
	}

	/**
	 * Draws a left-pointing tag outline with a cross inside it, in an icon cap wide and length
	 * tall that is centred in the cell. Example: a 200 by 160 cell gives length min(80, 80) / 2 =
	 * 40, half 20, cap 60, and a top-left corner at (70, 60).
	 */
	private void drawShiftArrow(Canvas canvas, Summary colGroup, int keyCode, int cellWidth, int cellHeight, float bevel) {
		// Determine if it is pressed and select a color
		boolean pressed = isKeyPressed(keyCode) || isKeyActive(keyCode);
		int color = (pressed ? colGroup.pressedTextColor : colGroup.textColor);

		// Size of the icon
		float density = getDensity();
		// Pressed keys shift down and right by 2 dp, and only under the "bevel" style.
		int shift = pressed ? Math.round(2 * bevel * density) : 0;
		int length = Math.round(Math.min(0.5f * (float) cellHeight, 0.4f * (float) cellWidth)) / 2;
		int half = length / 2;
		int cap = length + half;

		final int strokeWidth = Math.round(2.0f * getDensity());
		Paint paint = getStrokePaint();
		paint.setColor(color);
		// Replaces the unrounded width set by getStrokePaint with a whole-pixel one.
		paint.setStrokeWidth(strokeWidth);

		// Position
		final int left = (cellWidth - cap) / 2 + shift;
		final int top = (cellHeight - length) / 2 + shift;

		// Shift it to the center
		canvas.translate(left, top);
		// outline
		canvas.drawLine(0, half, half, 0, paint);
		canvas.drawLine(0, half, half, length, paint);
		canvas.drawLine(half, 0, cap, 0, paint);
		canvas.drawLine(half, length, cap, length, paint);
		canvas.drawLine(cap, 0, cap, length, paint);
		// cross
		canvas.drawLine(half, 0, cap, length, paint);
		canvas.drawLine(half, length, cap, 0, paint);
		// Reposition
		canvas.translate(-left, -top);

	}

	/**
	 * Forwards a completed tap from the side grid to the controller.
	 */
	void sendKey(int keyCode) {
		this.controller.pressKey(keyCode);
	}

	private void measureThreeColumns(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		this.keyRowHeight = (int) (((float) height) / 5.0f);
		int bottomHeight = this.keyRowHeight * 4;
		int topHeight = height - bottomHeight;
		// Example: a width of 1007 gives columns of 111 and leaves 8 spare pixels, of which at
		// most 4 go to the side panel, making it 448 px and the main panel 559 px.
		int gridColWidth = width / 9;
		int sidebarWidth = gridColWidth * 4 + Math.min(4, width - gridColWidth * 9);
		measureChild(this.topPanel, width | MeasureSpec.AT_MOST, topHeight | MeasureSpec.AT_MOST);
		measureChild(this.sidePanel, sidebarWidth | MeasureSpec.AT_MOST, bottomHeight | MeasureSpec.AT_MOST);
		measureChild(this.bottomPanel, (width - sidebarWidth) | MeasureSpec.AT_MOST, bottomHeight | MeasureSpec.AT_MOST);
		setMeasuredDimension(width, height);
	}

	/**
	 * Draws the key's labels as one horizontally centred run, with each label left-aligned after
	 * the previous one. Main text is the smaller of half the height and 0.4 of the width, sub text
	 * is half of that and margin text 0.4 of it, each multiplied by the label's scale; for a 200
	 * by 160 cell that is 80, 40 and 32.
	 */
	private void drawLabels(Canvas canvas, Summary colGroup, int keyCode, int width, int height, float bevel) {
		KeyLabel[] labels = this.controller.getHistory().getLabels(keyCode);
		if (labels != null && labels.length != 0) {
			final float density = getDensity();
			boolean pressed = isKeyPressed(keyCode) || isKeyActive(keyCode);
			int shift = pressed ? Math.round(2 * bevel * density) : 0;
			int col = pressed ? colGroup.pressedTextColor : colGroup.textColor;
			int mainTextSize = Math.round(Math.min(0.5f * height, 0.4f * width));
			Typeface mainTypeface = Typeface.SANS_SERIF;
			int subTextSize = Math.round(0.5f * mainTextSize);
			int margTextSize = Math.round(0.4f * mainTextSize);
			Paint paint = getFillPaint();
			paint.setTypeface(mainTypeface);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(col);
			paint.setTextSize(mainTextSize);
			paint.setTextScaleX(1.0f);
			Paint.FontMetrics metrics = this.fontMetrics;
			paint.getFontMetrics(metrics);
			// Baseline that centres the main text vertically in the key.
			int verticalCenter = Math.round((((float) height) + metrics.descent - metrics.ascent) / 2.0f - metrics.descent);
			float offset = metrics.descent;
			float upperBoost = metrics.ascent;
			paint.setTextSize((float) margTextSize);
			paint.getFontMetrics(metrics);
			// Puts the margin text's descent on the main text's descent line, so both share a
			// bottom edge.
			int margCenter = Math.round((verticalCenter + offset) - metrics.descent);
			paint.setTextSize((float) subTextSize);
			paint.getFontMetrics(metrics);
			// Ascent is negative, so this raises the sub text above the main baseline by 45% of
			// the main text's ascent.
			int subCenter = Math.round(((float) verticalCenter) + (0.45f * upperBoost));
			float totalWidth = 0.0f;
			KeyLabel[] allLabels = labels;
			int count = allLabels.length;

			int index;
			// This first pass sums the widths using the same sizes as the drawing pass below; the
			// two switch statements must stay in step, or the run will not be centred.
			for (index = 0; index < count; ++index) {
				KeyLabel label = allLabels[index];
				switch (label.getKind()) {
					case 1:
						paint.setTextSize(label.getScale() * (float) subTextSize);
						break;
					case 2:
						paint.setTextSize(label.getScale() * (float) margTextSize);
						break;
					default:
						paint.setTextSize(label.getScale() * (float) mainTextSize);
						break;
				}

				totalWidth += paint.measureText(label.getText());
			}

			// Applies the pressed offset to the whole run; it is reversed after drawing.
			canvas.translate((float) shift, (float) shift);
			int stickyLeft = labels.length;

			float xfloat = ((float) width - totalWidth) / 2.0f;

			for (index = 0; index < stickyLeft; ++index) {
				KeyLabel label = labels[index];
				int y;
				switch (label.getKind()) {
					case 1:
						paint.setTextSize(label.getScale() * (float) subTextSize);
						y = subCenter;
						break;
					case 2:
						paint.setTextSize(label.getScale() * (float) margTextSize);
						y = margCenter;
						break;
					default:
						paint.setTextSize(label.getScale() * (float) mainTextSize);
						// Scaled-down main labels raise their baseline by half the lost size: size
						// 80 at scale 0.5 moves up 20 px.
						y = verticalCenter - Math.round((((float) mainTextSize) - ((float) mainTextSize) * label.getScale()) / 2.0f);
						break;
				}

				float xShift = paint.measureText(label.getText());
				canvas.drawText(label.getText(), xfloat, (float) y, paint);
				xfloat += xShift;
			}

			canvas.translate((float) (-shift), (float) (-shift));
		} else {
			return;
		}
	}

	/**
	 * Must use the same split as measureStacked, with the top panel above the main panel across
	 * the full width.
	 */
	private void layoutStacked(int width, int height) {
		int bottomHeight = ((int) (((float) height) / 5.0f)) * 4;
		int topHeight = height - bottomHeight;
		this.topPanel.layout(0, 0, width, 0 + topHeight);
		this.bottomPanel.layout(0, 0 + topHeight, width, bottomHeight + (0 + topHeight));
	}

	/**
	 * Besides this view, the side grid is invalidated directly because it paints the highlight
	 * through drawKey and isKeyPressed and sits inside the scroll view.
	 */
	void setPressedKey(int keyCode) {
		this.pressedKey = keyCode;
		invalidate();
		refreshTree();
		this.sidePanel.gridView.invalidate();
	}

	private void layoutThreeColumns(int width, int height) {
		int bottomHeight = ((int) (((float) height) / 5.0f)) * 4;
		int topHeight = height - bottomHeight;
		int gridColWidth = width / 9;
		// Uses the same column arithmetic as measureThreeColumns: the side panel sits on the left
		// under the top panel, and the main panel takes the remaining width to its right.
		int sidebarWidth = gridColWidth * 4 + Math.min(4, width - gridColWidth * 9);
		this.topPanel.layout(0, 0, width, 0 + topHeight);
		this.sidePanel.layout(0, 0 + topHeight, 0 + sidebarWidth, (0 + topHeight) + bottomHeight);
		this.bottomPanel.layout(0 + sidebarWidth, 0 + topHeight, (0 + sidebarWidth) + (width - sidebarWidth), (0 + topHeight) + bottomHeight);
	}

	private boolean isKeyPressed(int keyCode) {
		return keyCode == this.pressedKey;
	}

	/**
	 * A key the controller reports as able to repeat is drawn pressed as well.
	 */
	private boolean isKeyActive(int keyCode) {
		return this.controller.canRepeat(keyCode);
	}

	/**
	 * Chooses a palette group by key code. Any code not listed falls to the banner group,
	 * including every code in KEY_GRID, so key 62 gets banner colours.
	 */
	private Summary getKeyColors(int keyCode) {
		Catalog colorset = getPalette();
		Summary colGroup;
		switch (keyCode) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 20:
			case 26:
				colGroup = colorset.left;
				break;
			case 21:
				colGroup = colorset.top;
				break;
			case 22:
			case 23:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
				colGroup = colorset.right;
				break;
			case 24:
			case 25:
			case 27:
			case 50:
				colGroup = colorset.sidebar;
				break;
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
				colGroup = colorset.bottom;
				break;
			default:
				colGroup = colorset.banner;
		}

		return colGroup;
	}

	/**
	 * Resets only style, shader and mask filter; callers set colour, size, typeface and alignment
	 * themselves, since those carry over between uses.
	 */
	final Paint getFillPaint() {
		Paint paint = this.fillPaint;
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		paint.setMaskFilter(null);

		return paint;
	}

	private Paint getStrokePaint() {
		Paint paint = this.strokePaint;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.0f * getDensity());
		paint.setShader(null);
		paint.setMaskFilter(null);

		return paint;
	}

	private Calculator getThemeSettings() {
		return this.controller.getState();
	}

	/**
	 * Same redraw sequence as setPressedKey, with -1 meaning no key.
	 */
	final void clearPressedKey() {
		this.pressedKey = -1;
		invalidate();
		refreshTree();
		this.sidePanel.gridView.invalidate();
	}

	private Catalog getPalette() {
		return this.calcApp.getCurrentTheme();
	}

	@Override
	protected String getLogTag() {
		return "ABP2";
	}

	@Override
	public void onShow() {
		super.onShow();
		invalidate();
		refreshTree();
		requestLayout();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Shows or hides the side panel for the new orientation, then onShow requests a fresh
		// layout.
		if (isPortrait()) {
			hideView(this.sidePanel);
		} else {
			showView(this.sidePanel);
		}

		onShow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Catalog palette = getPalette();
		int color = palette.header.backgroundColor;
		String theme = getThemeSettings().getStyleName();
		// The two named styles replace the palette's header colour with fixed opaque colours; any
		// other style keeps the header colour.
		switch (theme) {
			case "rd-hilite":
				color = 0xFF202020;
				break;
			case "rd-outset":
				color = 0xFFC0C0C0;
				break;
		}

		canvas.drawColor(color);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		// In portrait only the top and main panels are placed; the hidden side panel is not laid
		// out.
		if (isPortrait()) {
			layoutStacked(width, height);
		} else {
			layoutThreeColumns(width, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isPortrait()) {
			measureStacked(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureThreeColumns(widthMeasureSpec, heightMeasureSpec);
		}
	}

	static {
		// ROLE_GRID and ROLE_GRID_ALT hold the same four rows of five codes.
		ROLE_GRID = new int[][]{new int[]{34, 7, 8, 9, 42},
				new int[]{36, 4, 5, 6, 41},
				new int[]{35, 1, 2, 3, 40},
				new int[]{33, 0, 20, 26, 21}};
		ROLE_GRID_ALT = new int[][]{new int[]{34, 7, 8, 9, 42},
				new int[]{36, 4, 5, 6, 41},
				new int[]{35, 1, 2, 3, 40},
				new int[]{33, 0, 20, 26, 21}};

		// Key codes of the side grid, row by row
		KEY_GRID = new int[][]{new int[]{62, 63, 64, 61},
				new int[]{66, 67, 68, 85},
				new int[]{81, 82, 83, 84},
				new int[]{69, 70, 71, 86},
				new int[]{75, 76, 77, 65},
				new int[]{72, 73, 74, 51},
				new int[]{78, 79, 80, 30}};
	}
}
