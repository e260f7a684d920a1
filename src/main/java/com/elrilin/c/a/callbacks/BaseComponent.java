package com.elrilin.c.a.callbacks;

import android.os.Bundle;

import com.elrilin.app.AppActivity;

/**
 * Component bound to its activity; every lifecycle call does nothing.
 */
public class BaseComponent {

	protected final AppActivity host;

	public BaseComponent(AppActivity host) {
		this.host = host;
	}

	public void onCreate(Bundle data) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

}
