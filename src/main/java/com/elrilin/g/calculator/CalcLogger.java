package com.elrilin.g.calculator;

import android.util.Log;

import com.elrilin.formula.MessageLogger;

/**
 * A {@link MessageLogger} implementation that bridges calculator
 * engine messages to Android's logging system and translates
 * error codes to localized user-facing strings.
 */
class CalcLogger implements MessageLogger {

    final CalculatorActivity activity;

    CalcLogger(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public String translate(String key) {
        // Unknown keys get the generic error text through getErrorMessage.
        return activity.getErrorMessage(key);
    }

    @Override
    public void log(int exceptionClass, String message) {
        // exceptionClass is ignored; every message is logged at error level under the tag "Calc".
        Log.e("Calc", message);
    }

    @Override
    public void logWithCause(int exceptionClass, String message, Throwable error) {
        Log.e("Calc", message, error);
    }
}
