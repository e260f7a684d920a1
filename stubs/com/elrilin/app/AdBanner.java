/*
 * Stand-in for an ad SDK's banner view: it shows nothing and loads nothing.
 */
package com.elrilin.app;

import android.content.Context;
import android.view.View;

public class AdBanner extends View {

    public AdBanner(Context context) {
        super(context);
    }

    public void onDestroy() {
    }
}
