package com.elrilin.ui.widget;

import android.graphics.Paint;

/**
 * Lends shared Paint objects to the views below it, with the settings a previous user left reset.
 */
public interface PaintProvider {

    Paint getFillPaint();

    Paint getStrokePaint();
}
