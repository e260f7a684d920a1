/*
 * Runs putAsync's work on the worker thread: it inserts the value under namespace and key, then
 * posts the result to the main thread for PutCallbackTask. With a null callback nothing is posted,
 * so failures such as an existing key go unreported.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import app.codec.writer.Writable;
import com.elrilin.font.result.OperationResult;

class PutTask implements Runnable {
    final KeyValueStore store;
    private final String namespace;
    private final String key;
    private final Writable value;
    private final Callback callback;

    PutTask(KeyValueStore store, String namespace, String key, Writable value, Callback callback) {
        this.store = store;
        this.namespace = namespace;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        OperationResult<Long> r = store.insert(namespace, key, value);
        if (callback != null) {
            store.mainHandler.post(new PutCallbackTask(this, r, callback));
        }
    }
}
