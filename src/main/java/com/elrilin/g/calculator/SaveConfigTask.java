package com.elrilin.g.calculator;

/**
 * Saves the config state off the calling thread.
 */
class SaveConfigTask implements Runnable {

    final EulaAcceptListener acceptListener;

    SaveConfigTask(EulaAcceptListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener's owner and writes whatever state the engine
        // holds at that moment.
        acceptListener.owner.saveConfig();
    }
}
