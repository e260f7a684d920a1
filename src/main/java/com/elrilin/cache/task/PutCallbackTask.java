/*
 * Delivers the insert result that PutTask posts. The new row id goes to callback.onSuccess; a
 * failure goes to onError with its status and the message from KeyValueStore.formatError.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

/**
 * Runs on the main thread.
 */
class PutCallbackTask implements Runnable {
    final PutTask task;
    private final OperationResult result;
    private final Callback callback;
    PutCallbackTask(PutTask task, OperationResult result, Callback callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (result.isOk()) {
            callback.onSuccess((Long)result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
