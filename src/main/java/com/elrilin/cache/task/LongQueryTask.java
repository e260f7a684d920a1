/*
 * Stores a Writable value under a key and subKey. run calls cache.upsert and, when a callback
 * exists, posts a LongResultNotifier carrying the Long result to mainHandler.
 */
package com.elrilin.cache.task;

import app.codec.writer.Writable;
import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class LongQueryTask implements Runnable {

    final KeyValueStore cache;
    private final String key;
    private final String subKey;
    private final Writable value;
    private final Callback<Long> callback;

    LongQueryTask(final KeyValueStore cache,
                  final String key,
                  final String subKey,
                  final Writable value,
                  final Callback<Long> callback) {
        this.cache = cache;
        this.key = key;
        this.subKey = subKey;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<Long> result = cache.upsert(key, subKey, value);
        // With a null callback the upsert still runs, but its result is dropped, errors included,
        // because nothing is posted.
        if (callback != null) {
            cache.mainHandler.post(new LongResultNotifier(this, result, callback));
        }
    }
}
