/*
 * Signals that a read ran out of bytes; NioCodedBuffer wraps NIO underflow and index errors in it,
 * and each constructor passes its arguments to DataException.
 */
package app.util;

public class BufferEmptyException extends DataException {

    private static final long serialVersionUID = 1L;

    public BufferEmptyException() {
        super();
    }

    public BufferEmptyException(String message) {
        super(message);
    }

    public BufferEmptyException(String message, Throwable th) {
        super(message, th);
    }

    public BufferEmptyException(Throwable th) {
        super(th);
    }

    
}
