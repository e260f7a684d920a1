/*
 * ActivityHook with empty resume and pause hooks; construction only passes the host to
 * BaseComponent.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.AppActivity;

public class NoOpActivityHook extends BaseComponent implements ActivityHook {

	public NoOpActivityHook(AppActivity host) {
		super(host);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
