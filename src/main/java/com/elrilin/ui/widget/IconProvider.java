/*
 * Supplies an icon bitmap for a given pixel size, as requested by Panel.setBody.
 */
package com.elrilin.ui.widget;

import android.graphics.Bitmap;

public interface IconProvider {

	Bitmap createIcon(int dim);

}
