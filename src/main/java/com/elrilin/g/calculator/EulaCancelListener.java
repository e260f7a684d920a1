/*
 * Finishes the host activity when the EULA dialog is cancelled rather than answered, so the
 * calculator content is not set up.
 */
package com.elrilin.g.calculator;

import android.content.DialogInterface;

import com.elrilin.app.AppActivity;

/**
 * Handles EULA dialog cancellation. Closes the app.
 */
class EulaCancelListener implements DialogInterface.OnCancelListener {

    final CalculatorActivity owner;
    private final AppActivity host;

    EulaCancelListener(CalculatorActivity owner, AppActivity host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        host.finish();
    }
}
