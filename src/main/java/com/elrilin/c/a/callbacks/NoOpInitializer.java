/*
 * ComponentInitializer that finishes at once: initialize reports success without using the
 * Context, and attach starts the callback immediately on the caller's thread.
 */
package com.elrilin.c.a.callbacks;

import android.content.Context;

import com.elrilin.app.AppActivity;

public class NoOpInitializer extends BaseComponent implements ComponentInitializer {

	public NoOpInitializer(AppActivity host) {
		super(host);
	}

	@Override
	public void initialize(Context context, ResultCallback cb) {
		cb.complete();
	}

	@Override
	public void attach(LifecycleCallback cb) {
		cb.start();
	}
}
