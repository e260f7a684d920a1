/*
 * Finishes the host activity when the EULA dialog's negative button is pressed; nothing is stored,
 * so the next loadConfig shows the dialog again.
 */
package com.elrilin.g.calculator;

import android.content.DialogInterface;

import com.elrilin.app.AppActivity;

/**
 * Handles EULA refusal. Closes the app.
 */
class EulaRefuseListener implements DialogInterface.OnClickListener {

    final CalculatorActivity owner;
    private final AppActivity host;

    EulaRefuseListener(CalculatorActivity owner, AppActivity host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        host.finish();
    }
}
