/*
 * Lays out one history row: a ResultDisplay in the left column and a FormulaView showing the
 * stored equation in the right column. Column widths, row height and padding come from fields on
 * the owning HistoryView that HistoryListView.onMeasure fills. Because of that, the list must be
 * measured before its rows.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewParent;

import com.elrilin.app.AppActivity;
import com.elrilin.model.Asset;
import com.elrilin.model.Catalog;

class HistoryEntryView extends CalcViewGroup {
	
	final HistoryView owner;
	private final ResultDisplay valueView;
	private final FormulaView labelView;
	private final Asset entry;
	
	HistoryEntryView(HistoryView owner, Context context, AppActivity appContext, 
			Asset entry, int value, KeyListener listener) {
		super(context, appContext);
		this.owner = owner;
		this.entry = entry;
		valueView = new ResultDisplay(owner, context, appContext, entry, value, listener);
        addView(valueView);
        labelView = new FormulaView(context, appContext);
        addView(labelView);
        labelView.setEquation(entry);
        labelView.setDebugMode(true);
        labelView.setShowResult(true);
        // onShow runs once here so the formula's size and theme are set before the first measure.
        onShow();
	}
	
	@Override
	public void onShow() {
		super.onShow();
		Catalog settings = this.owner.getSettings();
		float density = getDensity();
		labelView.setTextSize(Math.round(18 * density));
		labelView.setTheme(settings.extra);
		invalidate();
		refreshTree();
		requestLayout();
		
		// A new text size or theme can change the row height, so the enclosing list is asked to
		// relayout too.
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestLayout();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onShow();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = this.owner.paddingLeft;
		int y = this.owner.paddingTop;
		int h2 = labelView.getMeasuredHeight();
		int h1 = Math.max(this.owner.rowHeight, h2);
		valueView.layout(x, y, x + this.owner.labelWidth, y + h1);
		x += this.owner.labelWidth + this.owner.gap;
		labelView.layout(x, y, x + this.owner.valueWidth, y + h1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int h1 = MeasureSpec.AT_MOST | this.owner.valueWidth;
		// Height spec 0 is UNSPECIFIED, so the formula may grow. For example, rowHeight 96 and a
		// 130 px formula give a 130 px row plus top and bottom padding; valueView then takes the
		// labelWidth column and labelView the valueWidth column.
		measureChild(labelView, h1, 0);
		int height = Math.max(this.owner.rowHeight, labelView.getMeasuredHeight());
		height += this.owner.paddingTop + this.owner.paddingBottom;
		setMeasuredDimension(width, height);
	}
}
