package com.elrilin.base.app;

import com.elrilin.app.AppController;
import com.elrilin.app.Marker;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.ValueProvider;

/**
 * Builds the components of an activity; each getter may build a new one on every call.
 */
public interface ComponentProvider {

    AppController getController();

    ValueProvider getValueProvider();

    ComponentInitializer getInitializer();

    FeatureGate getFeatureGate();

    AnalyticsTracker getAnalyticsTracker();

    /**
     * May return null.
     */
    Marker getMarker();

    ComponentHost getComponentHost();

    ActivityHook getActivityHook();
}
