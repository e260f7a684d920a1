/*
 * Reads the entry stored under a key and subKey as type T. run calls cache.get with the Class
 * token and then posts an ObjectResultNotifier carrying the outcome to mainHandler.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class ObjectLoadTask<T> implements Runnable {

    final KeyValueStore cache;
    private final String key;
    private final String subKey;
    private final Class<T> type;
    private final Callback<T> callback;

    ObjectLoadTask(final KeyValueStore cache,
                   final String key,
                   final String subKey,
                   final Class<T> type,
                   final Callback<T> callback) {
        this.cache = cache;
        this.key = key;
        this.subKey = subKey;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<T> result = cache.get(key, subKey, type);
        // The notifier is posted on failures as well, so the caller learns of errors through
        // onError. For the same reason, a null callback cannot be passed here.
        cache.mainHandler.post(new ObjectResultNotifier<T>(this, result, callback));
    }
}
