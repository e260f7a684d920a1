/*
 * Runs cache.removeById for one long key and then posts a BooleanByIdResultNotifier carrying the
 * OperationResult to the store's mainHandler. The store call and the callback therefore happen as
 * two separate steps.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class BooleanByIdTask implements Runnable {

    final KeyValueStore cache;
    private final long key;
    private final Callback<Boolean> callback;

    BooleanByIdTask(final KeyValueStore cache,
                    final long key,
                    final Callback<Boolean> callback) {
        this.cache = cache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<Boolean> result = cache.removeById(key);
        // A null callback makes the removal fire-and-forget, because no notifier is posted.
        if (callback != null) {
            cache.mainHandler.post(new BooleanByIdResultNotifier(this, result, callback));
        }
    }
}
