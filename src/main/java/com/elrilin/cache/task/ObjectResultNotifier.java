package com.elrilin.cache.task;

import app.codec.writer.Writable;
import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

/**
 * Runs on mainHandler's thread and reports a get result to the callback.
 */
class ObjectResultNotifier implements Runnable {

    final ObjectLoadTask task;
    private final OperationResult<Writable> result;
    private final Callback<Writable> callback;

    ObjectResultNotifier(final ObjectLoadTask task,
                         final OperationResult<Writable> result,
                         final Callback<Writable> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // On failure the value is not passed on; the callback gets the status and formatError's
        // message.
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
