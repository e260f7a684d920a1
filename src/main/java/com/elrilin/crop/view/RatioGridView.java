/*
 * Popup panel that lays out twelve RatioItemView cells in four rows of three on a rounded dark
 * background, and tracks which single cell is selected. Every cell draws with this view's shared
 * paints, scratch rect, font metrics, gradient and pixel sizes, so it only works while attached to
 * its grid. A selection change goes through selectItem, which updates both cells' selected state
 * and tells the RatioSelectionListener. onShow pulls the current mode from the CropController
 * without notifying anyone. A touch outside the panel asks the ImageEditBar host to dismiss the
 * popup.
 */
package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;

class RatioGridView extends BaseLayout {

	/**
	 * onLayout fills cells row by row, so entry i sits at row i / 3 and column i % 3. The layout
	 * and measure code assume exactly twelve entries. Index 0 is the cell selected at
	 * construction.
	 */
	private static final AspectRatio[] RATIOS = new AspectRatio[] {
			AspectRatio.R_ANY, AspectRatio.R_3_4, AspectRatio.R_4_3,
			AspectRatio.R_1_1, AspectRatio.R_9_16, AspectRatio.R_16_9,
			AspectRatio.R_2_1, AspectRatio.R_3_1, AspectRatio.R_3_2,
			AspectRatio.R_2_3, AspectRatio.R_4_5, AspectRatio.R_5_4
	};

	private static final int ITEM_WIDTH_DP = 56;

	private static final int ITEM_HEIGHT_DP = 48;

	private static final int GAP_DP = 3;

	private static final int PADDING_DP = 5;

	private static final int TEXT_SIZE_DP = 16;

	private static final int SUBTEXT_SIZE_DP = 10;

	private static final int STROKE_DP = 3;

	private static final int BACKGROUND_COLOR = 0xFF404040;

	private static final int BLACK = 0xFF000000;

	private static final int TRANSLUCENT_YELLOW = 0xC0FFFF00;

	private static final int HIGHLIGHT_COLOR = 0xC03F3F3F | 0xE0E0E0;

	private static final int SELECTED_COLOR = 0xFFFFFF00;

	private static final int UNSELECTED_COLOR = 0xFFF0F0F0;

	/**
	 * Scratch rect shared by onDraw and every cell's drawFrame. It is only meaningful within one
	 * draw call.
	 */
	final RectF bounds = new RectF();

	/**
	 * Scratch metrics that RatioItemView.onDraw refills for each text size it measures.
	 */
	final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

	/**
	 * Reached only through getFillPaint, which clears the shader that unselected cells leave on
	 * it.
	 */
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	/**
	 * Reached only through getStrokePaint, which resets style, width, shader and cap before each
	 * use.
	 */
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.FILTER_BITMAP_FLAG);

	private final ImageEditBar host;

	private final CropController controller;

	final int itemWidth;

	final int itemHeight;

	private final int gap;

	private final int padding;

	final int textSize;

	final int subTextSize;

	/**
	 * Vertical gradient from the top to the bottom of one cell, in the cell's own coordinates,
	 * used to fill unselected cells.
	 */
	final LinearGradient gradient;

	/**
	 * Shared by all cells. Each cell sets its text size and colour before every drawText, so no
	 * earlier setting can be relied on.
	 */
	final Paint textPaint;

	private final RatioItemView items[];

	private RatioItemView selectedItem;

	private RatioSelectionListener ratioListener;

	RatioGridView(Context c, AppActivity activity, ImageEditBar host,
			CropController controller) {
		super(c, activity);
		this.host = host;
		this.controller = controller;

		setWillNotDraw(false);

		// dp sizes become pixels here. At density 2 that gives itemWidth 112, itemHeight 96, gap 6
		// and padding 10.
		final float density = getDensity();
		this.itemWidth = Math.round(ITEM_WIDTH_DP * density);
		this.itemHeight = Math.round(ITEM_HEIGHT_DP * density);
		this.gap = Math.round(GAP_DP * density);
		this.padding = Math.round(PADDING_DP * density);
		this.textSize = Math.round(TEXT_SIZE_DP * density);
		this.subTextSize = Math.round(SUBTEXT_SIZE_DP * density);

		this.gradient = new LinearGradient(itemWidth / 2f, 0, itemWidth / 2f,
				itemHeight, 0xFF585858, 0xFF3A3A3A, Shader.TileMode.CLAMP);

		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setTextSize(SUBTEXT_SIZE_DP * density);
		this.textPaint.setTextAlign(Paint.Align.CENTER);

		RatioItemView items[] = new RatioItemView[RATIOS.length];
		for (int i = 0; i < items.length; ++i) {
			items[i] = new RatioItemView(this, c, activity, RATIOS[i]);
			addView(items[i]);
		}

		this.items = items;

		// R_ANY starts selected until onShow syncs the grid with the controller.
		this.selectedItem = this.items[0];
		this.selectedItem.setSelected(true);
	}

	private void notifyRatioSelected(AspectRatio ratio) {
		if (this.ratioListener != null) {
			this.ratioListener.onRatioSelected(ratio);
		}
	}

	/**
	 * Does nothing when the item is already selected, so a repeated tap does not notify again.
	 * Passing null clears the selection without notifying.
	 */
	void selectItem(RatioItemView item) {
		if (item != this.selectedItem) {
			if (this.selectedItem != null) {
				this.selectedItem.setSelected(false);
				this.selectedItem.invalidate();
			}
			this.selectedItem = item;
			if (this.selectedItem != null) {
				this.selectedItem.setSelected(true);
				this.selectedItem.invalidate();
				notifyRatioSelected(item.ratio);
			}
		}
	}

	final Paint getFillPaint() {
		Paint paint = this.fillPaint;
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(null);
		paint.setMaskFilter(null);
		return paint;
	}

	final Paint getStrokePaint() {
		Paint paint = this.strokePaint;
		paint.setStyle(Paint.Style.STROKE);
		// Resets the width to 2dp on every call. drawFrame then raises it to 3dp for the cell
		// border.
		paint.setStrokeWidth(2 * getDensity());
		paint.setShader(null);
		paint.setMaskFilter(null);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

	@Override
	protected String getLogTag() {
		return null;
	}

	void setRatioListener(RatioSelectionListener listener) {
		this.ratioListener = listener;
	}

	/**
	 * Returns early when the selected cell already matches the controller's mode. Otherwise it
	 * clears the cell and searches for a match, leaving no selection if none is found. The
	 * listener is never called from here.
	 */
	@Override
	public void onShow() {
		AspectRatio ratio = controller.getRatioMode();

		if (this.selectedItem != null) {
			if (this.selectedItem.ratio == ratio) {
				return;
			} else {
				this.selectedItem.setSelected(false);
				this.selectedItem.invalidate();
				this.selectedItem = null;
			}
		}

		for (RatioItemView item : items) {
			if (item.ratio == ratio) {
				selectedItem = item;
				selectedItem.setSelected(true);
				selectedItem.invalidate();
				break;
			}
		}
	}

	RatioSelectionListener getRatioListener() {
		return this.ratioListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 6f * getDensity();
		RectF bounds = this.bounds;
		bounds.set(0, 0, getWidth(), getHeight());
		Paint paint = getFillPaint();
		paint.setColor(BACKGROUND_COLOR);
		canvas.drawRoundRect(bounds, radius, radius, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		final int w = right - left;
		final int h = bottom - top;
		RatioItemView items[] = this.items;
		int i = 0;
		int l = this.padding;
		int t = this.padding;
		int r = l + this.itemWidth;
		int b = t + this.itemHeight;
		final int itemWidth = this.itemWidth;
		final int itemHeight = this.itemHeight;
		final int gap = this.gap;

		// 4 rows of 3 items
		for (int y = 0; y < 4; ++y) {

			r = l + itemWidth;
			b = t + itemHeight;

			for (int x = 0; x < 3; ++x) {

				items[i++].layout(l, t, r, b);

				l += itemWidth + gap;
				r = l + itemWidth;
			}

			// The column start resets for each row while t moves down by one cell height plus the
			// gap.
			l = this.padding;
			t += itemHeight + gap;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size is fixed by the cell grid and ignores the measure specs. At density 2 the width is
		// 10*2 + 112*3 + 6*2 = 368 and the height is 10*2 + 96*4 + 6*3 = 422.
		setMeasuredDimension(padding * 2 + itemWidth * 3 + gap * 2, padding * 2
				+ itemHeight * 4 + gap * 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_OUTSIDE:
			if (host != null) {
				host.dismissPopup();
			}
			break;
		}
		// Returns true for every action, so any touch that reaches the panel itself is consumed.
		return true;
	}
}
