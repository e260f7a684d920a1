/*
 * Unchecked exception for JSON writing failures, offering the four usual RuntimeException
 * constructor forms.
 */
package json;

public class JsonWriteException extends RuntimeException {
	private static final long uid = 1L;
    
    public JsonWriteException() {
        super();
    }
    
    public JsonWriteException(final String message) {
        super(message);
    }
    
    public JsonWriteException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public JsonWriteException(final Throwable cause) {
        super(cause);
    }
}
