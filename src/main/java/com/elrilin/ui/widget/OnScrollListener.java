package com.elrilin.ui.widget;

/**
 * Told of every scroll of an ObservableScrollView.
 */
public interface OnScrollListener {

    void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
}
