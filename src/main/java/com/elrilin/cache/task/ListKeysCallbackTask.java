/*
 * Runs on the main thread after ListKeysTask posts it. It passes the key page to
 * callback.onSuccess, or on failure passes the status and KeyValueStore.formatError's message to
 * callback.onError.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class ListKeysCallbackTask implements Runnable {
    final ListKeysTask task;
    private final OperationResult result;
    private final Callback callback;

    ListKeysCallbackTask(ListKeysTask task, OperationResult result, Callback callback) {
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
