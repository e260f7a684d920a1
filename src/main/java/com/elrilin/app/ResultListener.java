/*
 * Status codes, plus the three callbacks a license check reports through; LicenseCallback
 * implements it for LicenseController.
 */
package com.elrilin.app;

public interface ResultListener {
	public static final int STATUS_OK = 0;
	public static final int STATUS_PROGRESS = 99;
	public static final int STATUS_ERROR = 86;
	/**
	 * LicenseController.showResult compares against this code to switch the result dialog into
	 * retry mode.
	 */
	public static final int STATUS_RETRY = 202;
	public static final int STATUS_FATAL = 666;
	
	public void onFinished(int code);
	public void onResult(int code);
	public void onError(int errcode);
}
