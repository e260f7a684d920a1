package com.elrilin.cache.task;

import app.codec.writer.Writable;
import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

/**
 * Loads the Writable stored under key and subKey, decoded as type, and posts the outcome to
 * mainHandler.
 */
class ObjectLoadTask implements Runnable {

    final KeyValueStore cache;
    private final String key;
    private final String subKey;
    private final Class<? extends Writable> type;
    private final Callback<Writable> callback;

    ObjectLoadTask(final KeyValueStore cache,
                   final String key,
                   final String subKey,
                   final Class<? extends Writable> type,
                   final Callback<Writable> callback) {
        this.cache = cache;
        this.key = key;
        this.subKey = subKey;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<Writable> result = cache.get(key, subKey, type);
        // Posted with no null check, so a null callback fails when the notifier runs.
        cache.mainHandler.post(new ObjectResultNotifier(this, result, callback));
    }
}
