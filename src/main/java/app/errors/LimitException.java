/*
 * CoreException subclass with the standard four constructors; it adds no state and inherits
 * isRetryable, which answers false.
 */
package app.errors;

public class LimitException extends CoreException {

	private static final long serialVersionUID = 1L;

	public LimitException() {
	}

	public LimitException(String message) {
		super(message);
	}

	public LimitException(String message, Throwable cause) {
		super(message, cause);
	}

	public LimitException(Throwable cause) {
		super(cause);
	}
}
