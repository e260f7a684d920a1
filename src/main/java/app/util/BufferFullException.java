/*
 * Signals that a write did not fit; NioCodedBuffer throws it on NIO overflow or when a varint
 * needs more bytes than remain.
 */
package app.util;

public class BufferFullException extends DataException {

    private static final long serialVersionUID = 1L;

    public BufferFullException() {
        super();
    }

    public BufferFullException(String message) {
        super(message);
    }

    public BufferFullException(String message, Throwable th) {
        super(message, th);
    }

    public BufferFullException(Throwable th) {
        super(th);
    }

    
}
