/*
 * Runs listKeysAsync's work on the worker thread: it calls listKeys with namespace as the type and
 * key as the last key of the previous page. It then posts the result through the store's
 * main-thread handler for ListKeysCallbackTask to deliver.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

import java.util.List;

class ListKeysTask implements Runnable {
    final KeyValueStore store;
    private final String namespace;
    private final String key;
    private final int limit;
    private final Callback callback;

    ListKeysTask(KeyValueStore store, String namespace, String key, int limit, Callback callback) {
        this.store = store;
        this.namespace = namespace;
        this.key = key;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        OperationResult<List<String>> r = store.listKeys(namespace, key, limit);
        store.mainHandler.post(new ListKeysCallbackTask(this, r, callback));
    }
}
