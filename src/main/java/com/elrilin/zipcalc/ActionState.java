package com.elrilin.zipcalc;

import com.elrilin.base.app.ActionHandler;

/**
 * Default interactive state implementation.
 */
class ActionState extends ActionHandler {

    /**
     * The enclosing activity.
     */
    /* package */
    final MainActivity activity;

    /**
     * Create an implementation instance.
     */
    /* package */
    ActionState(MainActivity a) {
        activity = a;
    }

    /**
     * Reset hook; does nothing here.
     */
    @Override
    protected void onReset() {
        // Do nothing.
    }

    /**
     * Check if the action has completed.
     *
     * @return the value of the done flag.
     */
    @Override
    public boolean isDone() {
        // This is always false. done is private and nothing in this class assigns it.
        return done;
    }

    /**
     * Flag specifying if we're done yet; never set here.
     */
    private volatile boolean done;
}
