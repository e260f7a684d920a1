package com.elrilin.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

/**
 * Base class common functionality view classes.
 */
abstract public class BaseView extends View implements ScalableView {

    protected final AppActivity appActivity;
    private float rescaleFactor = 1;

    protected BaseView(Context context, AppActivity activity) {
        super(context);
        appActivity = activity;
    }

    /**
     * The result is chained through ScalableView parents, and rounding happens at each level.
     * Example: activity 20, parent factor 1.5, own factor 0.5 give a parent value of 30 and 15
     * here.
     */
    @Override
    public int scaleSize(int unit) {
        ViewParent parent = getParent();
        if (parent instanceof ScalableView)
            return Math.round(((ScalableView) parent).scaleSize(unit) * rescaleFactor);
        else
            return Math.round(appActivity.scaleSize(this, unit) * rescaleFactor);
    }

    protected void logInfo(Object msg) {
        // Concatenating with "" lets a null message log as "null".
        Log.i(getLogTag(), "" + msg);
    }

    protected void logInfo(Object msg, Throwable tr) {
        Log.i(getLogTag(), "" + msg, tr);
    }

    /**
     * Runs when some part of this screen is becoming visible.
     */
    public void onShow() {}

    protected void logDebug(Object msg) {
        Log.d(getLogTag(), "" + msg);
    }

    protected void logDebug(Object msg, Throwable tr) {
        Log.d(getLogTag(), "" + msg, tr);
    }

    protected void logWarn(Object msg) {
        Log.w(getLogTag(), "" + msg);
    }

    protected void logWarn(Object msg, Throwable tr) {
        Log.w(getLogTag(), "" + msg, tr);
    }

    @Override
    public boolean isPortrait() {
        // Answers true from the data if portrait orientation, 
        // and false otherwise.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A square screen counts as portrait.
        return metrics.widthPixels <= metrics.heightPixels;
    }

    protected void logError(Object msg) {
        Log.e(getLogTag(), "" + msg);
    }

    protected void logError(Object msg, Throwable tr) {
        Log.e(getLogTag(), "" + msg, tr);
    }

    protected abstract String getLogTag();

    @Override
    public boolean isLandscape() {
        // Answers true from the data if landscape orientation, 
        // and false otherwise.
       DisplayMetrics metrics = getResources().getDisplayMetrics();
       return metrics.widthPixels > metrics.heightPixels;
    }

    @Override
    public float getDensity() {
        // Multiplies the rescale factors up the parent chain without rounding, unlike scaleSize.
        ViewParent parent = getParent();
        if (parent instanceof ScalableView)
            return ((ScalableView) parent).getDensity() * rescaleFactor;
        else
            return appActivity.getDensity(this) * rescaleFactor;
    }

    @Override
    public AppActivity getAppActivity() {
        return appActivity;
    }

    /**
     * Runs when this screen previously visible has become hidden.
     */
    public void onHide() {}

    @Override
    public AppController getAppController() {
        return appActivity.getAppController();
    }

    @Override
    public AppConfig getAppConfig() {
        return appActivity.getAppConfig();
    }

    /**
     * Runs when this view is to be shut down.
     */
    public void onDestroy() {}

    @Override
    public float getViewRescaleFactor() {
        return rescaleFactor;
    }

    @Override
    public void setViewRescaleFactor(float rescaleFactor) {
        // A new factor changes this view's size, so the parent is asked to lay out again.
        this.rescaleFactor = rescaleFactor;
        invalidate();
        /* Let the parent lay out again with the new size. */
        ViewParent parent;
        if ((parent = this.getParent()) != null)
            parent.requestLayout();
    }
    
}
