/*
 * ProcessException subclass thrown by SourceImpl.checkNotLocked whenever a locked source is asked
 * to change.
 */
package app.errors;

public class LockedException extends ProcessException {

	private static final long serialVersionUID = 1L;

	public LockedException() {
	}

	public LockedException(String message) {
		super(message);
	}

	public LockedException(String message, Throwable cause) {
		super(message, cause);
	}

	public LockedException(Throwable cause) {
		super(cause);
	}
}
