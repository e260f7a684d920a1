/*
 * ComponentHost that ignores create and listener registration, while onEvent reports an open
 * straight away.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.AppActivity;

public class NoOpComponentHost extends BaseComponent implements ComponentHost {

	public NoOpComponentHost(AppActivity host) {
		super(host);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onEvent(OpenCloseListener listener) {
        // Calls onOpen synchronously on the caller's thread and never calls onClose; a null
        // listener throws NullPointerException.
        listener.onOpen();
	}

	@Override
	public void addListener(HostBinder binder) {
	}

	@Override
	public void removeListener(HostBinder binder) {
	}

}
