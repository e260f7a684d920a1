/*
 * AppActivity.postResult queues this on the UI thread handler. Running it makes one call:
 * onSuccess(value) when the status is 0, otherwise onError(status, message).
 */
package com.elrilin.app;

/**
 * Hands a result to its callback; status 0 is a success.
 */
class DeliverTask<T> implements Runnable {
	final Callback<T> callback;
	private final T value;
	private final int status;
	private final String message;

	DeliverTask(Callback<T> callback, T value, int status, String message) {
		this.callback = callback;
		this.value = value;
		this.status = status;
		this.message = message;
	}

	@Override
	public void run() {
		if (status == 0) {
			callback.onSuccess(value);
		} else {
			callback.onError(status, message);
		}
	}
}
