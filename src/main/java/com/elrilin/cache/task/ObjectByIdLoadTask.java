package com.elrilin.cache.task;

import app.codec.writer.Writable;
import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

/**
 * Like ObjectLoadTask, but finds the row by its numeric rowKey through cache.getById.
 */
class ObjectByIdLoadTask implements Runnable {

    final KeyValueStore cache;
    private final long rowKey;
    private final Class<? extends Writable> type;
    private final Callback<Writable> callback;

    ObjectByIdLoadTask(final KeyValueStore cache,
                       final long rowKey,
                       final Class<? extends Writable> type,
                       final Callback<Writable> callback) {
        this.cache = cache;
        this.rowKey = rowKey;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<Writable> result = cache.getById(rowKey, type);
        // Always posted, so callback must be non-null here, unlike the upsert and remove tasks.
        cache.mainHandler.post(new ObjectByIdResultNotifier(this, result, callback));
    }
}
