/*
 * ValueException subclass that LocusCacheImpl throws, without a message, when a position has no
 * entry.
 */
package app.errors;

public class StrictException extends ValueException {

	private static final long serialVersionUID = 1L;

	public StrictException() {
	}

	public StrictException(String message) {
		super(message);
	}

	public StrictException(String message, Throwable cause) {
		super(message, cause);
	}

	public StrictException(Throwable cause) {
		super(cause);
	}
}
