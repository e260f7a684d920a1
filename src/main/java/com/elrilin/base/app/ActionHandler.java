package com.elrilin.base.app;

/**
 * Interactive state of an activity.
 */
public abstract class ActionHandler {

    /**
     * Reset hook, called by reset.
     */
    protected abstract void onReset();

    /**
     * Check if the action has completed.
     *
     * @return true when done.
     */
    public abstract boolean isDone();

    /**
     * Reset the state.
     */
    public void reset() {
        onReset();
    }
}
