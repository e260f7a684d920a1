/*
 * Runnable that performs one sendAsync request away from the calling thread. It posts the record,
 * reads the reply, and reports through host.postResult with code 0 and the reply, code 10 for a
 * status of 500 or more, or code 9 for any exception.
 */
package com.elrilin.c.a.upload;

import android.util.Log;

import com.elrilin.app.Callback;
import com.elrilin.protocol.message.RecordMessage;

import java.net.HttpURLConnection;

class SendTask implements Runnable {
	final MessageSender sender;
	/**
	 * Raw type because the reply is passed on as a plain Object.
	 */
	@SuppressWarnings("rawtypes")
	private final Callback callback;
	private final String url;
	private final RecordMessage request;

	@SuppressWarnings("rawtypes")
	SendTask(MessageSender s, String u, RecordMessage r, Callback c) {
		super();
		this.sender = s;
		this.url = u;
		this.request = r;
		this.callback = c;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			HttpURLConnection conn = this.sender.openConnection(this.url, this.request);
			int status = conn.getResponseCode();
			// A 4xx status also reaches readResponse, where getInputStream throws, so it ends in
			// the catch with code 9, as in MessageSender.send.
			if (status < 500) {
				Object respObj = this.sender.readResponse(conn);
				this.sender.host.postResult(this.callback, respObj, 0, null);
			}
			else {
				this.sender.host.postResult(this.callback, null, 10, this.sender.serverErrorMessage);
			}
		}
		catch (Exception e) {
			Log.e("OV", "send error", e);
			this.sender.host.postResult(this.callback, null, 9, this.sender.networkErrorMessage);
		}
	}

}
