package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import app.codec.writer.Writable;
import com.elrilin.font.result.OperationResult;

/**
 * Runs update on the executor. A null callback makes this fire-and-forget, and a missing row then
 * goes unreported.
 */
class UpdateTask implements Runnable {
    final KeyValueStore store;
    private final String namespace;
    private final String key;
    private final Writable value;
    private final Callback callback;

    UpdateTask(KeyValueStore store, String namespace, String key, Writable value, Callback callback) {
        this.store = store;
        this.namespace = namespace;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        OperationResult<Integer> r = store.update(namespace, key, value);
        if (callback != null) {
            store.mainHandler.post(new UpdateCallbackTask(this, r, callback));
        }
    }
}
