/*
 * Derives gesture thresholds from the platform ViewConfiguration and the scale factor em, capping
 * two platform values; TouchGesture reads them as pixels and milliseconds.
 */
package com.elrilin.ui.widget.gesture;

import android.content.Context;
import android.view.ViewConfiguration;

public class GestureConfig {
	public static final int DP_32 = 32;
	public static final int DP_40 = 40;
	public static final int DP_48 = 48;
	public static final int DP_64 = 64;
	public static final int DP_128 = 128;
	public static final int DP_160 = 160;
	public static final int MAX_DOUBLE_TAP_TIMEOUT = 200;

	public final int tapTimeout;
	public final int doubleTapTimeout;
	public final int doubleTapSlop;
	public final int doubleTapSlopSquare;
	public final int minFlingVelocity;
	public final int touchSlop;
	public final int touchSlopSquare;
	public final int minFlingDistance;
	public final int minTouchSize;
	public final float centroidSlop;
	public final int minTapInterval;

	public GestureConfig(Context context, float em) {
		// Cap for touchSlop: 32 units times em, so em = 2 limits the slop to 64 px.
		final int maxTouchSlop = Math.round(DP_32 * em);
		final ViewConfiguration vc = ViewConfiguration.get(context);

		tapTimeout = ViewConfiguration.getTapTimeout();
		// Capped at 200 ms; LongPressTask is scheduled with this delay.
		doubleTapTimeout = Math.min(MAX_DOUBLE_TAP_TIMEOUT, ViewConfiguration.getDoubleTapTimeout());
		doubleTapSlop = vc.getScaledDoubleTapSlop();
		doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		touchSlop = Math.min(maxTouchSlop, vc.getScaledTouchSlop());
		// Squared so slop tests compare dx*dx + dy*dy directly; a 16 px slop gives 256.
		touchSlopSquare = touchSlop * touchSlop;
		minFlingDistance = Math.round(DP_160 * em);
		minTouchSize = Math.round(DP_48 * em);
		centroidSlop = Math.round(DP_64 * em);
		// Milliseconds and unscaled: a down within 40 ms of the last recorded event is ignored.
		minTapInterval = DP_40;
	}

}
