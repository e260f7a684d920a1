package com.elrilin.zipcalc;

import com.elrilin.app.AppController;
import com.elrilin.base.app.ComponentProvider;
import com.elrilin.app.Marker;
import com.elrilin.c.a.callbacks.ActivityHook;
import com.elrilin.c.a.callbacks.AnalyticsTracker;
import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.ComponentInitializer;
import com.elrilin.c.a.callbacks.FeatureGate;
import com.elrilin.c.a.callbacks.NoOpActivityHook;
import com.elrilin.c.a.callbacks.NoOpComponentHost;
import com.elrilin.c.a.callbacks.NoOpInitializer;
import com.elrilin.c.a.callbacks.NoOpTracker;
import com.elrilin.c.a.callbacks.NoOpValueProvider;
import com.elrilin.c.a.callbacks.ValueProvider;
import com.elrilin.g.calculator.CalculatorActivity;
import com.elrilin.g.calculator.InstallTrackerHost;

/**
 * Default components provider.
 */
class ComponentFactory implements ComponentProvider {

    /**
     * The enclosing activity.
     */
    /* package */
    final MainActivity activity;

    /**
     * Create an instance of this.
     *
     * @param a the activity.
     */
    /* package */
    ComponentFactory(MainActivity a) {
        // The activity may still be under construction when this runs, so only the reference is
        // kept. Components are built later, on demand.
        activity = a;
    }

    /**
     * Get the controller component of this activity.
     *
     * @return the controller.
     */
    @Override
    public AppController getController() {
        // A new controller is built on every call. A caller that needs the same controller again
        // must keep the first one rather than call this again.
        return new CalculatorActivity(activity);
    }

    /**
     * Get the value provider component of this activity.
     *
     * @return the value provider.
     */
    @Override
    public ValueProvider getValueProvider() {
        // This and the other no-op getters also return a new instance on each call, bound to the
        // activity.
        return new NoOpValueProvider(activity);
    }

    /**
     * Get the initializer component of this activity.
     *
     * @return the initializer.
     */
    @Override
    public ComponentInitializer getInitializer() {
        return new NoOpInitializer(activity);
    }

    /**
     * Get the feature gate component of this activity.
     *
     * @return the feature gate.
     */
    @Override
    public FeatureGate getFeatureGate() {
        // The feature gate is the only component besides the controller that is not a no-op.
        return new InstallTrackerHost(activity);
    }

    /**
     * Get the analytics tracker of this activity.
     *
     * @return the tracker.
     */
    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return new NoOpTracker(activity);
    }

    /**
     * Get the marker component of this activity; there is none.
     *
     * @return null.
     */
    @Override
    public Marker getMarker() {
        // This always returns null, so callers must check for a missing marker.
        return null;
    }

    /**
     * Get the component host of this activity.
     *
     * @return the component host.
     */
    @Override
    public ComponentHost getComponentHost() {
        return new NoOpComponentHost(activity);
    }

    /**
     * Get the activity hook component.
     *
     * @return the activity hook.
     */
    @Override
    public ActivityHook getActivityHook() {
        return new NoOpActivityHook(activity);
    }
}
