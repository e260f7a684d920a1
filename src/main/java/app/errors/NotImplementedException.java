/*
 * InternalException subclass whose no-argument and cause-only constructors supply the fixed
 * message "yada yada yada" when none is given.
 */
package app.errors;

public class NotImplementedException extends InternalException {

	private static final long serialVersionUID = 1L;

	public NotImplementedException() {
		super("yada yada yada");
	}

	public NotImplementedException(String message) {
		super(message);
	}

	public NotImplementedException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotImplementedException(Throwable cause) {
		super("yada yada yada", cause);
	}
}
