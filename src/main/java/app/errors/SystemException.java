/*
 * CoreException subclass with the standard four constructors, and the parent of FileException; it
 * adds no state.
 */
package app.errors;

public class SystemException extends CoreException {

	private static final long serialVersionUID = 1L;

	public SystemException() {
	}

	public SystemException(String message) {
		super(message);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}
}
