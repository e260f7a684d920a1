/*
 * Lifecycle-aware component that exposes a MessageSender for uploads.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.FullLifecycle;
import com.elrilin.c.a.upload.MessageSender;

public interface SenderProvider extends FullLifecycle {
	
	public abstract MessageSender getSender();

}
