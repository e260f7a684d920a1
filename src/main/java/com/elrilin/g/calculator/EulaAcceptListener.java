package com.elrilin.g.calculator;

import android.content.DialogInterface;

import com.elrilin.model.Document;

/**
 * Handles EULA acceptance. Updates the config with the signature,
 * saves it in the background, and sets up the content.
 */
class EulaAcceptListener implements DialogInterface.OnClickListener {

    final CalculatorActivity owner;
    private final Document config;
    /**
     * Receives the EULA version from showEula, not the EULA text.
     */
    private final String eulaText;

    EulaAcceptListener(CalculatorActivity owner, Document config, String eulaText) {
        this.owner = owner;
        this.config = config;
        this.eulaText = eulaText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Storing the version in config.code is what lets loadConfig skip the dialog on later
        // starts.
        config.code = eulaText;
        owner.engine.setState(config);
        owner.runInBackground(new SaveConfigTask(this));
        // Saving runs in the background while the dialog closes and the content is set up here.
        dialogInterface.dismiss();
        owner.setupContent();
    }
}
