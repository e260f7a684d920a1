package com.elrilin.cache.task;

import app.codec.writer.Writable;
import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

/**
 * Runs on mainHandler's thread and reports a getById result to the callback.
 */
class ObjectByIdResultNotifier implements Runnable {

    final ObjectByIdLoadTask task;
    private final OperationResult<Writable> result;
    private final Callback<Writable> callback;

    ObjectByIdResultNotifier(final ObjectByIdLoadTask task,
                             final OperationResult<Writable> result,
                             final Callback<Writable> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The value is passed on only on success; otherwise the callback gets the status and
        // formatError's message.
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
