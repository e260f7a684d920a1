/*
 * Stacks history rows vertically inside the scroll view, each row the full content width with
 * rowSpacing between rows. Its onMeasure computes every shared geometry field on the owning
 * HistoryView from the screen density before measuring rows, since the rows read those fields
 * while measuring.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewParent;

import com.elrilin.app.AppActivity;

class HistoryListView  extends CalcViewGroup {
	final HistoryView owner;
	
	HistoryListView(HistoryView owner, Context context, AppActivity appContext) {
		super(context, appContext);
		this.owner = owner;
	}

	@Override
	public void onShow() {
		super.onShow();
		invalidate();
		refreshTree();
		requestLayout();
		ViewParent parent = getParent();
		// The parent, the scroll view this list sits in, is also redrawn and relaid out, because
		// the list's height can change.
		if (parent != null) {
			((View)parent).invalidate();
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
		int x = this.owner.listPaddingLeft;
		int y = this.owner.listPaddingTop;
		int width = this.owner.contentWidth;
		int spacing = this.owner.rowSpacing;
		int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			View view = getChildAt(i);
			int height = view.getMeasuredHeight();
			view.layout(x, y, x + width, y + height);
			y += height + spacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		float density = getDensity();
		this.owner.listPaddingTop = Math.round(2 * density);
		this.owner.listPaddingBottom = Math.round(2 * density);
		this.owner.listPaddingLeft = Math.round(0 * density);
		this.owner.rowSpacing = Math.round(2 * density);
		this.owner.paddingTop = Math.round(0 * density);
		this.owner.paddingBottom = Math.round(0 * density);
		this.owner.paddingLeft = Math.round(2 * density);
		this.owner.gap = Math.round(2 * density);
		this.owner.contentWidth = width - 2 * this.owner.listPaddingLeft;
		this.owner.rowHeight = Math.round(48 * density);
		int minWidth = Math.round(140 * density);
		int maxWidth = Math.round(240 * density);
		int baseWidth = Math.round(this.owner.contentWidth * 0.33f);
		// Label width is a third of the content width, clamped to 140–240 dp. At density 2 and 720
		// px, round(237.6)=238 is raised to 280, leaving valueWidth 720 - 280 - 4 = 436.
		this.owner.labelWidth = Math.max(minWidth, Math.min(maxWidth, baseWidth));
		this.owner.valueWidth = this.owner.contentWidth - this.owner.labelWidth - this.owner.gap;
		this.owner.dividerHeight = Math.round(1.25f * density * 18);
		int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			View view = getChildAt(i);
			int h1 = MeasureSpec.AT_MOST | width;
			// Rows get the full width as an AT_MOST limit and an UNSPECIFIED height (spec 0), so
			// each reports its natural height.
			measureChild(view, h1, 0);
			height += view.getMeasuredHeight();
		}
		// Spacing falls only between rows, hence numChildren - 1; populateHistory always adds the
		// empty-history row, so there is at least one child after it runs.
		height += this.owner.listPaddingTop + this.owner.listPaddingBottom + 
			(numChildren - 1) * this.owner.rowSpacing;
		setMeasuredDimension(width, height);
	}

}
