/*
 * Signals that a buffer could not return to its mark; NioCodedBuffer.resetToMark throws it when no
 * mark is set.
 */
package app.util;

public class BufferResetException extends DataException {

    private static final long serialVersionUID = 1L;

    public BufferResetException() {
        super();
    }

    public BufferResetException(String message) {
        super(message);
    }

    public BufferResetException(String message, Throwable th) {
        super(message, th);
    }

    public BufferResetException(Throwable th) {
        super(th);
    }

    
}
