/*
 * Follows the same flow as the by-id removal task but addresses the row by a key and subKey pair.
 * run calls cache.removeByKey, then posts a BooleanResultNotifier with the result to mainHandler.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class BooleanQueryTask implements Runnable {

    final KeyValueStore cache;
    private final String key;
    private final String subKey;
    private final Callback<Boolean> callback;

    BooleanQueryTask(final KeyValueStore cache,
                      final String key,
                      final String subKey,
                      final Callback<Boolean> callback) {
        this.cache = cache;
        this.key = key;
        this.subKey = subKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        final OperationResult<Boolean> result = cache.removeByKey(key, subKey);
        // Skipping the post when callback is null means BooleanResultNotifier is only ever built
        // with a non-null callback. A removal requested without a callback still runs, but its
        // result is discarded.
        if (callback != null) {
            cache.mainHandler.post(new BooleanResultNotifier(this, result, callback));
        }
    }
}
