/*
 * Scrollable side panel that holds the key grid inside an ObservableScrollView, with one indicator
 * at the top edge and one at the bottom. Scroll callbacks show the top indicator once the grid has
 * scrolled past a 16 dp threshold, and show the bottom one while more than that remains below.
 * onShow and configuration changes reset the panel to the state with only the bottom indicator
 * visible. The indicators are laid out over the scroll view and centred horizontally.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.ObservableScrollView;
import com.elrilin.ui.widget.OnScrollListener;

class KeyboardPanel extends CalcViewGroup implements OnScrollListener {
	final KeyboardView owner;
	private final ObservableScrollView scrollView;
	private final IndicatorView topIndicator;
	private final IndicatorView bottomIndicator;
	final KeyGridView gridView;
	private int edgeThreshold;

	KeyboardPanel(KeyboardView owner, Context context, AppActivity activity) {
		super(context, activity);
		this.owner = owner;
		this.gridView = new KeyGridView(owner, context, activity);
		this.scrollView = new ObservableScrollView(context);
		this.addView(this.scrollView);
		this.scrollView.addView(this.gridView);
		this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.scrollView.setVerticalScrollBarEnabled(false);
		this.scrollView.setScrollListener(this);
		this.topIndicator = new IndicatorView(this, context, activity, 1);
		addView(this.topIndicator);
		this.bottomIndicator = new IndicatorView(this, context, activity, 2);
		addView(this.bottomIndicator);
		updateEdgeThreshold();
		hideView(this.topIndicator);
	}

	/**
	 * Recomputed in onShow as well as in the constructor, so it follows the current density.
	 */
	private void updateEdgeThreshold() {
		this.edgeThreshold = Math.round(getDensity() * 16.0f);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
		int viewHeight = getHeight();
		int contentHeight = gridView.getHeight();
		// Zero sizes mean layout has not run yet; the indicators are then left as they are.
		if (viewHeight > 0 && contentHeight > 0) {
			this.topIndicator.setExpanded(y > this.edgeThreshold);
			// Example with a threshold of 32, a 600 px panel and a 1000 px grid: at y = 0, 1000 >
			// 632 shows the bottom indicator; at y = 370, 630 is not above 632 so it hides, while
			// 370 > 32 shows the top one.
			this.bottomIndicator.setExpanded(contentHeight - y > viewHeight + this.edgeThreshold);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		this.updateEdgeThreshold();
		this.invalidate();
		this.refreshTree();
		this.requestLayout();
		this.scrollView.invalidate();
		hideView(topIndicator);
		showView(bottomIndicator);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Scrolling to the top first matches onShow hiding the top indicator.
		this.scrollView.fullScroll(View.FOCUS_UP);
		this.onShow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		int buttonSize = Math.round(getDensity() * 48.0f);
		int buttonThickness = buttonSize >> 2;
		scrollView.layout(0, 0, width, height);
		// Subtraction binds tighter than the shift, so this is (width - buttonSize) / 2; each
		// indicator is 48 dp wide and a quarter of that tall.
		int buttonCenterX = width - buttonSize >> 1;
		topIndicator.layout(buttonCenterX, 0, buttonCenterX + buttonSize, 0 + buttonThickness);
		int yBase = height - buttonThickness;
		bottomIndicator.layout(buttonCenterX, yBase, buttonSize + buttonCenterX, buttonThickness + yBase);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(this.scrollView, widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
