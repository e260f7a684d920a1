/*
 * ScrollView that passes each scroll position change to a single optional OnScrollListener, after
 * the base class has handled it.
 */
package com.elrilin.ui.widget;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Vertical scroll view that reports its scroll position to a listener.
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    /**
     * A later call replaces the earlier listener, and null stops forwarding.
     */
    public void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, only ScrollView's own handling runs.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
