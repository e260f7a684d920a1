/*
 * AnalyticsTracker that discards tracking calls. Every screen and event method has an empty body,
 * and isEnabled returns false, so callers that check it can skip building event data.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.AppActivity;

import java.util.Map;

public class NoOpTracker extends BaseComponent implements AnalyticsTracker {

	public NoOpTracker(AppActivity host) {
		super(host);
	}

	@Override
	public void trackScreen(String screenName) {
	}

	@Override
	public void trackEvent(String category, String action, Number value) {
	}

	@Override
	public void trackEventText(String category, String action, String label) {
	}

	@Override
	public void trackEventWithProps(String category, Map<String, String> props,
                                    Map<String, Number> numbers) {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

}
