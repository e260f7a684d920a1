package app.errors;

/**
 * Base class of the unchecked exceptions in the framework.
 */
public class CoreException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CoreException() {
	}

	public CoreException(String message) {
		super(message);
	}

	public CoreException(String message, Throwable cause) {
		super(message, cause);
	}

	public CoreException(Throwable cause) {
		super(cause);
	}

	/**
	 * Defaults to false; a subclass reports itself retryable only by overriding this.
	 */
	public boolean isRetryable() {
		return false;
	}
}
