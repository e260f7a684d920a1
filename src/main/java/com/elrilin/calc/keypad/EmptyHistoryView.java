/*
 * Forms the last row of the history list. When the calculator history is empty it paints a centred
 * message; otherwise it shows a centred Clear button whose ClearListener reaches back through this
 * view to the history pane. Button visibility is set in the constructor and rechecked in onShow,
 * which configuration changes also trigger.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrilin.app.AppActivity;
import com.elrilin.model.Asset;
import com.elrilin.resources.StringIds;

import java.util.List;

class EmptyHistoryView extends CalcViewGroup {

	final HistoryView history;
	private final TextButton clearButton;
	private final String emptyMessage;
	
	EmptyHistoryView(HistoryView history, Context context, AppActivity appContext) {
		super(context, appContext);
		this.history = history;
		setWillNotDraw(false);
		emptyMessage = appContext.getString(StringIds.hist_clr_msg_empty);
		clearButton = new TextButton(context, appContext, 0, 
				new ClearListener(this, appContext), 
				this.history.style, getResources().getString(StringIds.hist_clr_btn_label));
		addView(clearButton);
		
		List<Asset> list = this.history.getCalculator().getHistory();
		if (list.isEmpty()) {
			hideView(clearButton);
		}
	}

	
	@Override
	public void onShow() {
		super.onShow();
		List<Asset> list = this.history.getCalculator().getHistory();
		if (list.isEmpty()) {
			hideView(clearButton);
		}
		else {
			showView(clearButton);
		}
		// After toggling the button, the view redraws and relays out so the message or the button
		// appears at once.
		invalidate();
		refreshTree();
		requestLayout();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onShow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List<Asset> list = this.history.getCalculator().getHistory();
		if (list.isEmpty()) {
			String text = emptyMessage;
			int width = getWidth();
			int height = getHeight();
			float density = getDensity();
			int textSize = Math.round(20 * density);
			// The fill paint is shared with the rest of the history pane, so colour, typeface,
			// size and alignment are all set here before drawing.
			Paint paint = this.history.getFillPaint();
			paint.setColor(0xFFE0E0E0);
			paint.setTypeface(HistoryView.NORMAL_TYPEFACE);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics metrics = this.history.metrics;
			paint.getFontMetrics(metrics);
			// The same centring formula as the display uses: the ascent-to-descent box is placed
			// midway in the row height.
			int textBaseline = Math.round((height - metrics.ascent + metrics.descent) / 2 - metrics.descent);
			canvas.drawText(text, width >> 1, textBaseline, paint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		float density = getDensity();
		int width = clearButton.getMeasuredTextWidth();
		int clearWidth = width + 2 * Math.round(4 * density);
		// With density 2 and 100 px of label text, the button is 100 + 2 * 8 = 116 px wide and 96
		// px tall, centred in the row.
		int clearHeight =  Math.round(48 * density);
		int clearX = (right-left-clearWidth) >> 1;
		int clearY = (bottom-top-clearHeight) >> 1;
		clearButton.layout(clearX, clearY, clearX+clearWidth, clearY+clearHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		float density = getDensity();
		// The row is a fixed 52 dp tall, so the 48 dp button leaves 2 dp above and below.
		int height = Math.round(52 * density);
		int widthSpec = (MeasureSpec.AT_MOST | width);
		int heightSpec = (MeasureSpec.AT_MOST | height);
		measureChild(clearButton, widthSpec, heightSpec);
		setMeasuredDimension(width, height);
	}
}
