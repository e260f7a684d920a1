/*
 * Runnable behind saveNodeAsync. run calls saveNode, whose result value is always null, then posts
 * that value, the status and, only on failure, getMessage's text to callback through the owner's
 * dispatcher.
 */
package com.elrilin.font.result.storage;

import app.codec.writer.Writable;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class WriteTask implements Runnable
{
    final FileStorage owner;
    private final Writable node;
    private final String key;
    private final Callback callback;
    
    
    WriteTask(FileStorage owner, Writable node, String key, Callback callback)
    {
        this.owner = owner;
        this.node = node;
        this.key = key;
        this.callback = callback;
    }
    
    
    @Override
	public void run()
    {
        OperationResult<Object> result = owner.saveNode(node, key);
        String message = result.isFailure() ? result.getMessage() : null;
        owner.dispatcher.postResult(callback, result.value, result.status, message);
    }
}
