package com.elrilin.ui.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of the settings bands.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }
}
