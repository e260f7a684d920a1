package com.elrilin.app;

/**
 * Interface for "scalable" view elements. The view elements listed here,
 * when sized to a unit scale, appear to be about the same size on phones
 * and tablets.
 */
public interface ScalableView {

	/**
	 * The unit value is scaled through the activity and every rescale factor on the way up.
	 */
	int scaleSize(int unit);
	boolean isPortrait();
	void onHide();
	void onDestroy();
	void onShow();
	boolean isLandscape();
	float getDensity();
	AppActivity getAppActivity();
	AppController getAppController();
	float getViewRescaleFactor();
	/**
	 * Changing the factor also changes what descendants get from scaleSize and getDensity.
	 */
	void setViewRescaleFactor(float rescaleFactor);
	AppConfig getAppConfig();

}
