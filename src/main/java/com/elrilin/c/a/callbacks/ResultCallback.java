/*
 * Outcome callback: complete on success, or fail carrying an AdBanner result.
 */
package com.elrilin.c.a.callbacks;

import com.elrilin.app.AdBanner;

public interface ResultCallback {

	public abstract void fail(AdBanner result);

	public abstract void complete();

}
