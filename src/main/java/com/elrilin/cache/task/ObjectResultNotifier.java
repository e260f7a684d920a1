/*
 * Delivers the cache.get outcome produced by ObjectLoadTask to its Callback<T> when mainHandler
 * runs it.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class ObjectResultNotifier<T> implements Runnable {

    final ObjectLoadTask<T> task;
    private final OperationResult<T> result;
    private final Callback<T> callback;

    ObjectResultNotifier(final ObjectLoadTask<T> task,
                         final OperationResult<T> result,
                         final Callback<T> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The isOk branch sends the T value. The other branch sends result.status and the
        // formatted error text instead.
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
