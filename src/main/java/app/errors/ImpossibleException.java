/*
 * InternalException subclass whose no-argument and cause-only constructors supply the fixed
 * message "Inconceivable!" when none is given.
 */
package app.errors;

public class ImpossibleException extends InternalException {

	private static final long serialVersionUID = 1L;

	public ImpossibleException() {
		super("Inconceivable!");
	}

	public ImpossibleException(String message) {
		super(message);
	}

	public ImpossibleException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImpossibleException(Throwable cause) {
		super("Inconceivable!", cause);
	}
}
