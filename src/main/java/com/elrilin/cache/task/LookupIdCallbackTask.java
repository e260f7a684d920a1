/*
 * Delivers a findId result on the main thread. The found id goes to callback.onSuccess; a failure,
 * such as status 1 when no row matches, goes to onError with the status and formatError's message.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class LookupIdCallbackTask implements Runnable {
    final LookupIdTask task;
    private final OperationResult result;
    private final Callback callback;

    LookupIdCallbackTask(LookupIdTask task, OperationResult result, Callback callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (result.isOk()) {
            callback.onSuccess((Long) result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
