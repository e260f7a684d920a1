/*
 * Bar holding an accept button and a cancel button for the crop step. It is portrait when narrower
 * than tall, with the buttons stacked at the left edge, and landscape otherwise, with cancel at
 * the left and accept at the right. Both buttons are built with this layout as their click
 * listener and ButtonColors source, and every colour getter returns a fixed value. Accept calls
 * the controller's dispatchCropStart and cancel calls dispatchCropEnd. The background RectDrawable
 * is resized and given a paint from the controller on every layout pass.
 */
package com.elrilin.crop.view;

import android.content.Context;
import android.graphics.Color;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;
import com.elrilin.app.DrawableIds;
import com.elrilin.app.StringIds;
import com.elrilin.ui.widget.RectDrawable;
import com.elrilin.ui.widget.button.ButtonColors;
import com.elrilin.ui.widget.button.IconTextButton;
import com.elrilin.ui.widget.button.OnButtonClickListener;

class RatioPickerLayout extends BaseLayout implements OnButtonClickListener,
		ButtonColors {

	private final CropController controller;

	private final IconTextButton acceptButton;

	private final IconTextButton cancelButton;

	private final int buttonSize;

	private final int spacing;

	private final int margin;

	private final RectDrawable background;
	
	private static final int ID_ACCEPT = 1;

	private static final int ID_CANCEL = 2;

	private static final int MARGIN_DP = 8;

	private static final int SPACING_DP = 24;

	RatioPickerLayout(final Context c, final AppActivity activity, final CropController controller) {
		super(c, activity);

		this.controller = controller;
		setBackgroundColor(0xFF444444);

		this.background = new RectDrawable(controller.getBorderPaint());
		setBackgroundDrawable(background);

		final float density = getDensity();

		this.margin = Math.round(MARGIN_DP * density);

		this.buttonSize = Math.round(48 * density);

		this.spacing = Math.round(SPACING_DP * density);

		// The ids passed here are the ones onButtonClick switches on.
		acceptButton = new IconTextButton(c, activity, ID_ACCEPT,
				DrawableIds.ic_action_accept, StringIds.btn_img_edit_import, this);

		cancelButton = new IconTextButton(c, activity, ID_CANCEL,
				DrawableIds.ic_action_cancel, StringIds.btn_img_edit_cancel, this);

		acceptButton.setButtonListener(this);
		cancelButton.setButtonListener(this);

		this.addView(acceptButton);
		this.addView(cancelButton);
	}

	// Buttons stacked vertically along the left edge
	private void layoutPortrait(int w, int h) {

		// Portrait layout picks the background paint by which side the edit bar is on.
		AppActivity activity = controller.getActivity();

		background
				.setPaint(activity.isEditBarOnLeft() ? controller.getGridPaint() : controller
						.getHandlePaint());

		int l = 0;
		// At density 2 (margin 16, size 96, spacing 48), accept spans y 16 to 112 and cancel spans
		// y 160 to 256, both from x 0 to 96.
		int t = this.margin;
		int r = l + this.buttonSize;
		int b = t + this.buttonSize;

		acceptButton.layout(l, t, r, b);

		t += this.buttonSize + this.spacing;
		b += this.buttonSize + this.spacing;

		cancelButton.layout(l, t, r, b);
	}

	// Cancel at the left edge, accept at the right edge
	private void layoutLandscape(int w, int h) {

		background.setPaint(controller.getBorderPaint());

		int l = this.margin;

		int t = 0;

		int r = l + this.buttonSize;

		int b = t + this.buttonSize;

		cancelButton.layout(l, t, r, b);

		// With width 800 at density 2, cancel spans x 16 to 112 and accept spans x 688 to 784.
		l = w - this.margin - this.buttonSize;
		r = w - this.margin;

		acceptButton.layout(l, t, r, b);
	}

	@Override
	protected String getLogTag() {
		return "AB";
	}

	@Override
	public void onButtonClick(int id) {
		switch (id) {
		case ID_ACCEPT:
			controller.dispatchCropStart();
			break;
		case ID_CANCEL:
			controller.dispatchCropEnd();
			break;
		}
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public int getBorderColor() {
		return Color.BLACK;
	}

	@Override
	public int getPressedColor() {
		return -26319;
	}

	@Override
	public int getSelectedColor() {
		return Color.YELLOW;
	}

	@Override
	public int getTextColor() {
		return Color.WHITE;
	}

	@Override
	public int getSelectedTextColor() {
		return Color.YELLOW;
	}

	@Override
	public int getBackgroundColor() {
		return Color.TRANSPARENT;
	}

	@Override
	public int getNormalColor() {
		return Color.WHITE;
	}

	@Override
	public int getLabelColor() {
		return Color.WHITE;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Only the size is used. Children are placed in this view's own coordinates starting at 0.
		int l = left;
		int t = top;
		int r = right;
		int b = bottom;
		final int w = r - l;

		final int h = b - t;

		this.background.setSize(w, h);

		// A square size (w == h) takes the landscape branch.
		if (w < h) {
			layoutPortrait(w, h);
		} else {
			layoutLandscape(w, h);
		}
	}
}
