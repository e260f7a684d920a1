package com.elrilin.g.calculator;

/**
 * Dispatches the content setup task when EULA is already accepted.
 */
class ContentSetupTask implements Runnable {

    final CalculatorActivity owner;

    ContentSetupTask(CalculatorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // loadConfig posts this with runOnUi once the stored EULA code matches.
        owner.setupContent();
    }
}
