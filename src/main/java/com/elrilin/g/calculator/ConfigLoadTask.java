package com.elrilin.g.calculator;

/**
 * Dispatches the config load task to the activity after resume.
 */
class ConfigLoadTask implements Runnable {

    final CalculatorActivity owner;

    ConfigLoadTask(CalculatorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // onResume starts this through runInBackground, so loadConfig runs off the UI thread.
        owner.loadConfig();
    }
}
