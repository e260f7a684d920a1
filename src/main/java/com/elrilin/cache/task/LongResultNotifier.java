/*
 * Carries the upsert outcome from LongQueryTask to its Long callback, as a Runnable that
 * mainHandler runs later.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class LongResultNotifier implements Runnable {

    final LongQueryTask task;
    private final OperationResult<Long> result;
    private final Callback<Long> callback;

    LongResultNotifier(final LongQueryTask task,
                       final OperationResult<Long> result,
                       final Callback<Long> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only one of onSuccess or onError runs. On error, the callback receives result.status and
        // the KeyValueStore.formatError text instead of result.value.
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
