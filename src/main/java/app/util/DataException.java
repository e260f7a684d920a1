/*
 * Unchecked exception type whose four constructors pass an optional message and cause straight to
 * RuntimeException.
 */
package app.util;

public class DataException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    
    public DataException() {
    }
    
    public DataException(String message) {
        super(message);
    }
    
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public DataException(Throwable cause) {
        super(cause);
    }
    
}
