/*
 * Runnable posted by BooleanQueryTask that turns the removeByKey OperationResult into exactly one
 * callback call.
 */
package com.elrilin.cache.task;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class BooleanResultNotifier implements Runnable {

    final BooleanQueryTask task;
    private final OperationResult<Boolean> result;
    private final Callback<Boolean> callback;

    BooleanResultNotifier(final BooleanQueryTask task,
                          final OperationResult<Boolean> result,
                          final Callback<Boolean> callback) {
        this.task = task;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        // isOk picks the branch: success passes result.value, and failure passes result.status
        // together with the message built by KeyValueStore.formatError.
        if (result.isOk()) {
            callback.onSuccess(result.value);
        } else {
            callback.onError(result.status, KeyValueStore.formatError(result));
        }
    }
}
