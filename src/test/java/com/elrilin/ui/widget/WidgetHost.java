/*
 * Lets widget tests build a real AppActivity whose provider hands out no-op parts, each getter
 * making a fresh object on every call. The tap helpers push a press and a matching release
 * straight into a view's dispatchTouchEvent, without going through the window.
 */
package com.elrilin.ui.widget;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.app.AppConfig;
import com.elrilin.app.AppController;
import com.elrilin.app.TestConfig;
import com.elrilin.app.Marker;
import com.elrilin.base.app.ActionHandler;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.c.a.callbacks.*;

/**
 * A bare AppActivity of no-op components that hosts the library widgets in tests.
 */
public class WidgetHost extends AppActivity {

	/**
	 * A single TestConfig per activity, so every getTexts call returns the same instance.
	 */
	private final AppConfig texts = new TestConfig();

	@Override
	public AppConfig getTexts() {
		return texts;
	}

	@Override
	protected ComponentProvider getComponents() {
		final AppActivity a = this;
		return new ComponentProvider() {
			public AppController getController() { return new AppController(a) {}; }
			public ValueProvider getValueProvider() { return new NoOpValueProvider(a); }
			public ComponentInitializer getInitializer() { return new NoOpInitializer(a); }
			public FeatureGate getFeatureGate() { return new NoOpFeatureGate(a); }
			public AnalyticsTracker getAnalyticsTracker() { return new NoOpTracker(a); }
			public Marker getMarker() { return null; }
			public ComponentHost getComponentHost() { return new NoOpComponentHost(a); }
			public ActivityHook getActivityHook() { return new NoOpActivityHook(a); }
		};
	}

	@Override
	public ActionHandler getStateFlag() {
		return null;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	/** Sends a press and a release at (x, y) of the view. */
	public static void tap(View v, float x, float y) {
		// Both events share the down time t, and the release is stamped 10 ms later, so the view
		// sees one short gesture at a single point.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the middle of the view. */
	public static void tap(View v) {
		// Uses half the current width and height; for example a 224 by 36 view is tapped at (112,
		// 18). The view has to be laid out first, or the tap lands at (0, 0).
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}
}
