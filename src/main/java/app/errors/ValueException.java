/*
 * ProcessException subclass with the standard four constructors, and the parent of
 * StrictException; it adds no state.
 */
package app.errors;

public class ValueException extends ProcessException {

	private static final long serialVersionUID = 1L;

	public ValueException() {
	}

	public ValueException(String message) {
		super(message);
	}

	public ValueException(String message, Throwable cause) {
		super(message, cause);
	}

	public ValueException(Throwable cause) {
		super(cause);
	}
}
