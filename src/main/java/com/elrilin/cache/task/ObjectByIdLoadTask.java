/*
 * Reads one stored entry by its long row key as type T through cache.getById, then posts an
 * ObjectByIdResultNotifier carrying the result to mainHandler.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class ObjectByIdLoadTask<T> implements Runnable {

    final KeyValueStore cache;
    private final long rowKey;
    private final Class<T> type;
    private final Callback<T> callback;

    ObjectByIdLoadTask(final KeyValueStore cache,
                       final long rowKey,
                       final Class<T> type,
                       final Callback<T> callback) {
        this.cache = cache;
        this.rowKey = rowKey;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<T> result = cache.getById(rowKey, type);
        // This task posts with no null check, unlike the removal and upsert tasks. The callback
        // must therefore be non-null, because the notifier calls it unconditionally.
        cache.mainHandler.post(new ObjectByIdResultNotifier<T>(this, result, callback));
    }
}
