/*
 * Store callback for Wi-Fi-queue writes. When the write succeeds it starts QueueSendService with
 * an explicit intent, and when it fails it only logs the code and message. The Long result is not
 * used.
 */
package com.elrilin.c.a.upload;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.elrilin.app.Callback;
import com.elrilin.sync.QueueSendService;

class WifiSendCallback implements Callback<Long> {
	final MessageSender sender;

	WifiSendCallback(MessageSender s) {
		super();
		this.sender = s;
	}

	@Override
	public void onSuccess(Long result) {
		ComponentName component = new ComponentName(this.sender.host, QueueSendService.class);
		Intent intent = new Intent();
		intent.setComponent(component);
		this.sender.host.startService(intent);
	}

	@Override
	public void onError(int errorCode, String message) {
		Log.e("OV", "Error scheduling upload: " + errorCode + ": " + message);
	}
}
