/*
 * Header bar of a Panel. It holds a gradient background and a centred title, plus an optional icon
 * at the left. Panels flagged bottom-aligned or fullscreen also get a square close button at the
 * right. Sizes are fixed dp values, scaled by the view density in the constructor. Every touch on
 * the header goes to the owning panel's handleDrag, which is how panels get dragged. Panel.setBody
 * calls setIcon when the body provides an icon.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrilin.app.AppActivity;
import com.elrilin.app.AppConfig;
import com.elrilin.app.BaseLayout;

/**
 * The header for a panel.
 * <p>
 * This view is contained by {@link Panel}.
 * 
 */
public class PanelHeader extends BaseLayout {

	public static final int HEADER_HEIGHT_DP = 42;

	public static final int ICON_SIZE_DP = 32;

	private static final int TITLE_HEIGHT_DP = HEADER_HEIGHT_DP;

	// 0xFF777777;
	private static final int TITLE_GRAY = 0xFF777777;

	private static final int SHADOW_BLACK = 0xFF000000;

	// 0xFF777777;
	private static final int BUTTON_GRAY = TITLE_GRAY;

	private static final int ACCENT_PINK = 0xFFFF9931;

	// 0xFFFFFF00
	private static final int HIGHLIGHT_YELLOW = 0xFFFFFF00;

	private static final int TEXT_GRAY = 0xFF888888;

	final Panel panel;

	private final int flags;

	final int buttonSize;

	int backgroundColor = ACCENT_PINK;

	int highlightColor = HIGHLIGHT_YELLOW;

	private final int iconDim;

	/**
	 * Holds this panel title
	 */
	private final TextView titleView;

	private final CheckButton closeButton;

	private BitmapView icon;

	public PanelHeader(final Context ctx, AppActivity a, Panel panel,
			String headerText, int flags) {
		super(ctx, a);
		this.panel = panel;
		this.flags = flags;

		AppConfig appConfig = a.getAppConfig();

		// At density 2 the title height is 84 px, the icon 64 px and the button 84 px.
		final float density = getDensity();
		final int titleHeight = Math.round(TITLE_HEIGHT_DP * density);
		this.iconDim = Math.round(ICON_SIZE_DP * density);

		this.buttonSize = Math.round(HEADER_HEIGHT_DP * density);

		this.setBackgroundDrawable(new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						appConfig.getHeaderTopColor(),
						appConfig.getHeaderBottomColor() }));
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);

		setLayoutParams(layoutParams);

		// Create the title view
		final TextView titleView = this.titleView = new TextView(ctx);
		titleView.setText(headerText);
		titleView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView.setTextColor(appConfig.getTitleColor());
		titleView.setTextSize(scaleSize(appConfig.getTitleSize()));
		addView(titleView);

		// The close button exists only if either flag is set; the boolean passed tells CheckButton
		// whether FULLSCREEN is set.
		if ((flags & (Panel.FLAG_BOTTOM_ALIGN | Panel.FLAG_FULLSCREEN)) != 0) {
			this.closeButton = new CheckButton(this, ctx, a,
					(flags & Panel.FLAG_FULLSCREEN) != 0);
			addView(this.closeButton);
		} else {
			this.closeButton = null;
		}

	}

	@Override
	protected String getLogTag() {
		return "DH";
	}

	public int getIconDim() {
		return this.iconDim;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int w = r - l;
		final int h = b - t;

		// Layout the icon, if present
		if (this.icon != null) {
			// The icon is centred vertically and inset from the left by the same amount: h=84 and
			// iconDim=64 give the box (10,10)-(74,74).
			int top = (h - this.iconDim) >> 1;
			int left = top;
			this.icon.layout(left, top, left + iconDim, top + iconDim);
		}

		// Layout the centered title
		final TextView tv = this.titleView;
		int textWidth = tv.getMeasuredWidth();
		int textHeight = tv.getMeasuredHeight();
		// The title is centred across the full width, regardless of the icon or button: w=300 with
		// a 100 px text puts it at 100..200.
		int textLeft = (w - textWidth) >> 1;
		int textTop = (h - textHeight) >> 1;
		tv.layout(textLeft, textTop, textLeft + textWidth, textTop
				+ textHeight);

		final CheckButton button = this.closeButton;
		if (button != null) {
			// The button is a buttonSize square anchored to the top-right corner, not centred
			// vertically.
			button.layout(w - this.buttonSize, 0, w, this.buttonSize);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int w = MeasureSpec.getSize(widthMeasureSpec);
		final int h = MeasureSpec.getSize(heightMeasureSpec);
		final int titleHeight = Math.round(getDensity() * TITLE_HEIGHT_DP);

		final TextView tv = this.titleView;
		// OR-ing the size with AT_MOST builds an AT_MOST measure spec, because the mode occupies
		// the top bits and the size the low bits.
		measureChild(tv, w | MeasureSpec.AT_MOST, h | MeasureSpec.AT_MOST);
		int textWidth = tv.getMeasuredWidth();

		int totalWidth = textWidth;
		if (this.closeButton != null) {
			// Reserves buttonSize on both sides, so the centred title cannot run under the
			// right-hand button: a 100 px text with an 84 px button measures 268. The icon is not
			// counted, and the height is always titleHeight whatever the spec says.
			totalWidth += (2 * buttonSize);
		}
		setMeasuredDimension(totalWidth, titleHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every event; whether a drag happens is decided in Panel.handleDrag, from the
		// parent type and the panel's draggable flag.
		this.panel.handleDrag(event);
		return true;
	}

	/**
	 * Replaces any existing icon view; a null bitmap just removes it, and the relayout positions
	 * the new one.
	 */
	public void setIcon(Bitmap icon) {
		if (this.icon != null) {
			removeView(this.icon);
			this.icon = null;
		}
		if (icon != null) {
			this.icon = new BitmapView(getContext(), appActivity, icon);
			addView(this.icon);
		}
		invalidate();
		requestLayout();
	}

}
