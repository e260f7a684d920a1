package com.elrilin.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.elrilin.app.AppActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A popup in the middle of the screen that shows a progress message over a spinning ring of
 * coloured balls, from {@link #show(String)} until {@link #hide()}.
 */
public class ProgressPopup {

	/** Time between two steps of the spinner. */
	private static final int TICK_MS = 100;

	final AppActivity appActivity;

	/** The spinner. */
	final SpinnerRing indicator;

	/** The popup's content: the text with the spinner beneath. */
	final TextBadge body2;

	final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	final Rect textBounds = new Rect();

	/** Steps the spinner; UiPoster runs it on the UI thread. */
	final Runnable updater = new SpinnerTicker(this);

	/** Size of the square spinner. */
	final int spinnerSize;

	final int spacing;

	final int iconPadding;

	/** The least width of the popup. */
	final int minWidth;

	/** Height of the popup. */
	final int bodySize;

	/** Hue of the first ball, in degrees. */
	int animationTick;

	String text = "";

	private PopupWindow window;

	private ScheduledExecutorService ticker;

	public ProgressPopup(Context ctx, AppActivity a) {
		this.appActivity = a;
		this.body2 = new TextBadge(this, ctx, a);
		this.indicator = new SpinnerRing(this, ctx, a);
		body2.addView(indicator);
		final float d = body2.getDensity();
		spinnerSize = Math.round(40 * d);
		spacing = Math.round(12 * d);
		iconPadding = Math.round(16 * d);
		minWidth = Math.round(160 * d);
		bodySize = Math.round(104 * d);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(16 * d);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	Paint getFillPaint() {
		fillPaint.setStyle(Paint.Style.FILL);
		return fillPaint;
	}

	/**
	 * Shows the popup with this message, or changes the message of the popup already shown.
	 */
	public void show(String message) {
		this.text = message == null ? "" : message;
		body2.measure(0, 0);
		if (window == null) {
			window = new PopupWindow(body2, body2.getMeasuredWidth(), body2.getMeasuredHeight(),
					false);
			window.showAtLocation(appActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			ticker = Executors.newSingleThreadScheduledExecutor();
			ticker.scheduleAtFixedRate(new UiPoster(this), TICK_MS, TICK_MS,
					TimeUnit.MILLISECONDS);
		} else {
			window.update(body2.getMeasuredWidth(), body2.getMeasuredHeight());
			body2.invalidate();
		}
	}

	public void hide() {
		if (window != null) {
			ticker.shutdownNow();
			ticker = null;
			window.dismiss();
			window = null;
		}
	}

	public boolean isShowing() {
		return window != null;
	}

}
