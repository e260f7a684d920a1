/*
 * ProcessException subclass with the standard four constructors; it adds no state and inherits
 * isRetryable, which answers false.
 */
package app.errors;

public class StateException extends ProcessException {

	private static final long serialVersionUID = 1L;

	public StateException() {
	}

	public StateException(String message) {
		super(message);
	}

	public StateException(String message, Throwable cause) {
		super(message, cause);
	}

	public StateException(Throwable cause) {
		super(cause);
	}
}
