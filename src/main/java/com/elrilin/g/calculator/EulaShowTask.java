/*
 * Carries the loaded config and EULA text from the background loadConfig to runOnUi, where it
 * builds and shows the acceptance dialog.
 */
package com.elrilin.g.calculator;

import com.elrilin.model.Document;

/**
 * Dispatches the EULA display task.
 */
class EulaShowTask implements Runnable {

    final CalculatorActivity owner;
    private final Document config;
    private final String eulaText;

    EulaShowTask(CalculatorActivity owner, Document config, String eulaText) {
        this.owner = owner;
        this.config = config;
        this.eulaText = eulaText;
    }

    @Override
    public void run() {
        owner.showEula(config, eulaText);
    }
}
