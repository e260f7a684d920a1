/*
 * Provides the shared base for the app's view groups. Scale and density queries climb the parent
 * chain, and each level multiplies in its own rescale factor until a parent that is not a
 * ScalableView hands off to the activity. Show, hide and destroy notifications are forwarded to
 * direct children that implement ScalableView. The static helpers change visibility only when it
 * actually changes, and refreshTree invalidates every nested BaseLayout. Changing the rescale
 * factor makes the parent lay out again, so sizes derived from the factor are recomputed.
 */
package com.elrilin.app;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Base for custom layout view (group) classes.
 */
abstract public class BaseLayout extends ViewGroup implements ScalableView {

    // This view's rescale factor.
    private float rescaleFactor = 1;

    /**
     * Owning activity; it supplies scaling and configuration once the parent chain leaves scalable
     * views.
     */
    public final AppActivity appActivity;

    protected BaseLayout(Context context, AppActivity activity) {
        super(context);
        appActivity = activity;
    }

    /**
     * Accepts null and skips views that are already gone, so repeated calls cause no extra
     * visibility change.
     */
    public static void hideView(View v) {
    	if (v != null && v.getVisibility() != View.GONE)
    		v.setVisibility(View.GONE);
    }

    public static void showView(View v) {
    	// Acts only when visibility actually changes to VISIBLE; a BaseLayout also has its whole
    	// subtree invalidated so its descendants redraw.
    	if (v != null && v.getVisibility() != View.VISIBLE) {
    		v.setVisibility(View.VISIBLE);
    		v.invalidate();
    		if (v instanceof BaseLayout)
    			((BaseLayout) v).refreshTree();
    		v.requestLayout();
    	}
    }

    protected static boolean isVisible(View v) {
    	return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Each level rounds its own result. For example, a parent answer of 101 with a factor of 0.5
     * gives Math.round(50.5) = 51. Without a scalable parent, the activity supplies the base size.
     */
    @Override
    public int scaleSize(int unit) {
        ViewParent parent = getParent();
        if (parent instanceof ScalableView)
            return Math.round(((ScalableView) parent).scaleSize(unit) * rescaleFactor);
        else
            return Math.round(appActivity.scaleSize(this, unit) * rescaleFactor);
    }

    protected abstract String getLogTag();

    protected void logInfo(Object msg) {
        Log.i(getLogTag(), "" + msg);
    }

    protected void logInfo(Object msg, Throwable tr) {
        Log.i(getLogTag(), "" + msg, tr);
    }

    @Override
	public void onShow() {
    	// Propagate onShow to all scalable children.
    	int cnt = getChildCount();
    	// Only direct children are called here; deeper views are reached only when a child
    	// BaseLayout forwards the call in turn.
    	for (int i=0; i<cnt; ++i) {
    		View child = getChildAt(i);
    		if (child instanceof ScalableView)
    			((ScalableView) child).onShow();
    	}
	}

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
        // A square screen counts as portrait, so isLandscape, which needs width strictly greater
        // than height, always returns the opposite.
        return metrics.widthPixels <= metrics.heightPixels;
    }

    protected void logError(Object msg) {
        Log.e(getLogTag(), "" + msg);
    }

    protected void logError(Object msg, Throwable tr) {
        Log.e(getLogTag(), "" + msg, tr);
    }

    @Override
	public void onHide() {
    	// Propagate onHide to all scalable children.
    	int cnt = getChildCount();
    	for (int i=0; i<cnt; ++i) {
    		View child = getChildAt(i);
    		if (child instanceof ScalableView)
    			((ScalableView) child).onHide();
    	}
	}

    @Override
	public void onDestroy() {
    	// Propagate onDestroy to all scalable children.
    	int cnt = getChildCount();
    	for (int i=0; i<cnt; ++i) {
    		View child = getChildAt(i);
    		if (child instanceof ScalableView)
    			((ScalableView) child).onDestroy();
    	}
	}

    @Override
    public boolean isLandscape() {
        // Answers true from the data if landscape orientation,
        // and false otherwise.
       DisplayMetrics metrics = getResources().getDisplayMetrics();
       return metrics.widthPixels > metrics.heightPixels;
    }

    /**
     * Invalidate all children, and recursively all descendants.
     */
	public void refreshTree() {
		int n = getChildCount();
		// Walks the children from last to first and recurses into nested BaseLayouts.
		while (--n >= 0) {
			View child = getChildAt(n);
			child.invalidate();
			if (child instanceof BaseLayout)
				((BaseLayout) child).refreshTree();
		}
	}

    @Override
    public AppActivity getAppActivity() {
        return appActivity;
    }

    @Override
    public AppConfig getAppConfig() {
        return appActivity.getAppConfig();
    }

    @Override
    public float getDensity() {
        ViewParent parent = getParent();
        // The effective density is the activity density multiplied by every rescale factor up the
        // chain.
        if (parent instanceof ScalableView)
            return ((ScalableView) parent).getDensity() * rescaleFactor;
        else
            return appActivity.getDensity(this) * rescaleFactor;
    }

    @Override
    public AppController getAppController() {
        return appActivity.getAppController();
    }

    @Override
    public float getViewRescaleFactor() {
        return rescaleFactor;
    }

	/**
	 * Places no children; subclasses that hold children override this.
	 */
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void setViewRescaleFactor(float rescaleFactor) {
        // scaleSize and getDensity read this factor on every call, as do the same methods of
        // descendants through the parent chain, so the new value takes effect at the next measure.
        this.rescaleFactor = rescaleFactor;
        invalidate();
        /* Let the parent lay out again with the new size. */
        ViewParent parent;
        if ((parent = this.getParent()) != null)
            parent.requestLayout();
    }

}
