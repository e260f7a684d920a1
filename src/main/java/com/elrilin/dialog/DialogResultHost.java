/*
 * Contract for dialogs that report a numeric result, RESULT_RETRY or RESULT_CANCELED, to a
 * registered ResultListener.
 */
package com.elrilin.dialog;

public interface DialogResultHost {
	
	public static final int RESULT_RETRY = 99;

	public static final int RESULT_CANCELED = -1;

	public int getResult();

	public void setResultListener(ResultListener listener);

	ResultListener getResultListener();

}
