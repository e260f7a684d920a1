/*
 * ProcessException subclass with the standard message and cause constructors; it adds no state and
 * reports not retryable through CoreException.
 */
package app.errors;

public class CacheMissException extends ProcessException {

    private static final long serialVersionUID = 1L;

    public CacheMissException() {
    }

    public CacheMissException(String message) {
        super(message);
    }

    public CacheMissException(String message, Throwable cause) {
        super(message, cause);
    }

    public CacheMissException(Throwable cause) {
        super(cause);
    }
}
