/*
 * CoreException subclass with the standard four constructors, and the direct parent of
 * ProcessException, ImpossibleException and NotImplementedException.
 */
package app.errors;

public class InternalException extends CoreException {

	private static final long serialVersionUID = 1L;

	public InternalException() {
	}

	public InternalException(String message) {
		super(message);
	}

	public InternalException(String message, Throwable cause) {
		super(message, cause);
	}

	public InternalException(Throwable cause) {
		super(cause);
	}
}
