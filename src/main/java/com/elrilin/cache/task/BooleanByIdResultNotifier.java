/*
 * Delivers the outcome of a BooleanByIdTask to that task's callback. It is a separate Runnable
 * that is posted to the store's mainHandler after the store call has finished.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class BooleanByIdResultNotifier implements Runnable {

    final BooleanByIdTask task;
    private final OperationResult<Boolean> result;
    private final Callback<Boolean> callback;

    BooleanByIdResultNotifier(final BooleanByIdTask task,
                              final OperationResult<Boolean> result,
                              final Callback<Boolean> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The branch is chosen by isOk, so exactly one callback method fires on each run: success
        // passes result.value, and failure passes result.status with the KeyValueStore.formatError
        // text.
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
