/*
 * InternalException subclass with the standard four constructors, parent of the format, lock,
 * state, value and cache-miss exceptions.
 */
package app.errors;

public class ProcessException extends InternalException {

	private static final long serialVersionUID = 1L;

	public ProcessException() {
	}

	public ProcessException(String message) {
		super(message);
	}

	public ProcessException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessException(Throwable cause) {
		super(cause);
	}
}
