/*
 * Runs findIdAsync's work on the worker thread: it looks up the id for namespace and key in the
 * store. It then hands the result to LookupIdCallbackTask through the store's main-thread handler.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class LookupIdTask implements Runnable {
    final KeyValueStore store;
    private final String namespace;
    private final String key;
    private final Callback callback;

    LookupIdTask(KeyValueStore store, String namespace, String key, Callback callback) {
        this.store = store;
        this.namespace = namespace;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        OperationResult<Long> r = store.findId(namespace, key);
        store.mainHandler.post(new LookupIdCallbackTask(this, r, callback));
    }
}
