/*
 * Contract for reporting screens and events as text labels, single numbers or maps of string and
 * numeric properties, with a check for whether tracking is active.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.FullLifecycle;

import java.util.Map;

public interface AnalyticsTracker extends FullLifecycle {

	public abstract void trackEventText(String category, String action, String label);

	public abstract void trackEvent(String category, String action, Number value);

	public abstract void trackScreen(String s);

	public abstract void trackEventWithProps(String category, Map<String, String> props,
                                             Map<String, Number> numbers);

	public abstract boolean isEnabled();

}
