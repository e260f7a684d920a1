/*
 * Runnable that hands the getById OperationResult produced by ObjectByIdLoadTask to its typed
 * callback.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class ObjectByIdResultNotifier<T> implements Runnable {

    final ObjectByIdLoadTask<T> task;
    private final OperationResult<T> result;
    private final Callback<T> callback;

    ObjectByIdResultNotifier(final ObjectByIdLoadTask<T> task,
                             final OperationResult<T> result,
                             final Callback<T> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // result.value reaches onSuccess only when isOk holds. Otherwise onError receives
        // result.status and KeyValueStore.formatError(result).
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
