/*
 * Runnable behind loadObjectAsync. run calls loadObject on the background thread, then posts the
 * value, the status and, only on failure, the message from getMessage through the owner's
 * dispatcher.
 */
package com.elrilin.font.result.storage;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class ReadTask implements Runnable
{
    final FileStorage owner;
    private final String key;
    private final Class type;
    private final Callback callback;

    
    ReadTask(FileStorage owner, String key, Class type, Callback callback)
    {
        this.owner = owner;
        this.key = key;
        this.type = type;
        this.callback = callback;
    }
    
    
    @Override
	public void run()
    {
        OperationResult result = owner.loadObject(key, type);
        String message = result.isFailure() ? result.getMessage() : null;
        owner.dispatcher.postResult(callback, result.value, result.status, message);
    }
}
