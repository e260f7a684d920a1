/*
 * Delivers the update result that UpdateTask posts, on the main thread. The changed-row count goes
 * to callback.onSuccess; any failure goes to onError with its status and formatError's message.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class UpdateCallbackTask implements Runnable {
    final UpdateTask task;
    private final OperationResult result;
    private final Callback callback;

    UpdateCallbackTask(UpdateTask task, OperationResult result, Callback callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
