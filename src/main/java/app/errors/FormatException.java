/*
 * ProcessException subclass with the standard four constructors; LocusCacheImpl.addEntry throws it
 * when a different workspace claims an occupied root.
 */
package app.errors;

public class FormatException extends ProcessException {

	private static final long serialVersionUID = 1L;

	public FormatException() {
	}

	public FormatException(String message) {
		super(message);
	}

	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public FormatException(Throwable cause) {
		super(cause);
	}
}
