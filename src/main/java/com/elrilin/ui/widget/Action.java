/*
 * A single operation that runs on request and reports a boolean result.
 */
package com.elrilin.ui.widget;

public interface Action {
	public boolean execute();
}
