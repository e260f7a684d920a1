/*
 * Runnable behind saveBytesAsync. run calls saveBytes with the stored range, then posts the
 * result's null value, its status and, only on failure, its message through the owner's
 * dispatcher.
 */
package com.elrilin.font.result.storage;

import com.elrilin.app.Callback;
import com.elrilin.font.result.OperationResult;

class WriteBytesTask implements Runnable
{
    final FileStorage owner;
    private final String key;
    /**
     * The array is stored by reference, not copied, so changes made to it before run writes it end
     * up in the file.
     */
    private final byte[] bytes;
    private final int offset;
    private final int length;
    private final Callback callback;
    
    
    WriteBytesTask(
    		FileStorage owner, 
    		String key, 
    		byte[] bytes,
    		int offset, 
    		int length, 
    		Callback callback)
    {
        this.owner = owner;
        this.key = key;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }
    
    
    @Override
	public void run()
    {
        OperationResult<Object> result = owner.saveBytes(key, bytes, offset, length);
        String message = result.isFailure() ? result.getMessage() : null;
        owner.dispatcher.postResult(callback, result.value, result.status, message);
    }
}
