package com.elrilin.c.a.upload;

import android.os.Bundle;

import com.elrilin.app.AppActivity;
import com.elrilin.c.a.callbacks.SenderProvider;

/**
 * Owns one MessageSender for the host and forwards each lifecycle call to it. onCreate must reach
 * the sender before it sends anything.
 */
public class SenderModule implements SenderProvider {
	private final AppActivity context;
	private final MessageSender sender;

	public SenderModule(AppActivity ctx) {
		this.context = ctx;
		this.sender = new MessageSender(ctx);
	}

	@Override
	public MessageSender getSender() {
		return this.sender;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.sender.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
        this.sender.onDestroy();
	}

	@Override
	public void onPause() {
        this.sender.onPause();
	}

	@Override
	public void onResume() {
        this.sender.onResume();
	}
}
