/*
 * Covers the root with a dimming layer that holds at most one modal view; setting new content
 * replaces any previous view. The content is measured no larger than the layer. It is placed
 * centered horizontally and slightly above center vertically. Every touch that reaches the layer
 * is consumed, so the views underneath get no input while it is shown.
 */
package com.elrilin.app;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Semi-transparent layer that covers the whole screen and centers its modal content.
 */
class ModalLayer extends BaseLayout {

	ModalLayer(RootLayout owner, Context context, AppActivity activity) {
		super(context, activity);
		this.owner = owner;
        this.setBackgroundColor(0xb0000000);
        LayoutTransition transition = new LayoutTransition(); {
            transition.setStartDelay(LayoutTransition.APPEARING, 0);
        }
        setLayoutTransition(transition);
	}
	void setModalContent(View view) {
		if (modalContent != null) {
			removeView(modalContent);
		}
		modalContent = view;
		if (view != null) {
			addView(view);
		}
		invalidate();
		forceLayout();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (modalContent != null) {
			int ph = b - t;
			int width = modalContent.getMeasuredWidth();
			int height = modalContent.getMeasuredHeight();
			int left = (r - l - width) >> 1;
			int top = (ph - height) >> 1;
			// Raises the content by one sixteenth of the spare height. For example, a 1000 px
			// layer with 600 px of content gives a top of 200 - 25 = 175. Content taller than the
			// layer is clamped to the top edge.
			top -= Math.abs(ph - height) >> 4;
			if (top < 0) top = 0;
			modalContent.layout(left, top, left + width, top + height);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pw = MeasureSpec.getSize(widthMeasureSpec);
		int ph = MeasureSpec.getSize(heightMeasureSpec);
		if (modalContent != null) {
			// OR-ing in AT_MOST turns the parent size into a limit, so the modal view picks its
			// own size up to the full layer.
			measureChild(modalContent, pw | MeasureSpec.AT_MOST, ph | MeasureSpec.AT_MOST);
		}
		setMeasuredDimension(pw, ph);
	}
	@Override
	public boolean onTouchEvent(MotionEvent me) {
	    return true;	
    }
	@Override
	protected String getLogTag() {
		return "ARV.MS";
	}

	private View modalContent;
    final RootLayout owner;
}
