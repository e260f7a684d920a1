/*
 * Unchecked CoreException subclass with the usual four constructors, adding no state and
 * inheriting isRetryable, which answers false.
 */
package app.errors;

public class AbortException extends CoreException {

	private static final long serialVersionUID = 1L;

	public AbortException() {
	}

	public AbortException(String message) {
		super(message);
	}

	public AbortException(String message, Throwable cause) {
		super(message, cause);
	}

	public AbortException(Throwable cause) {
		super(cause);
	}
}
