/*
 * Unchecked exception, a StrictException, raised when no source or cache is known for a locus.
 */
package app.cache;

import app.errors.StrictException;
import app.protocol.Identifier;

public class UnknownLocusException extends StrictException {

	private static final long serialVersionUID = 1L;

	public UnknownLocusException() {
	}

	/**
	 * The message is the locus's string form, so a null locus fails with NullPointerException.
	 */
	public UnknownLocusException(Identifier locus) {
		super(locus.toString());
	}

	public UnknownLocusException(String message) {
		super(message);
	}

	public UnknownLocusException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnknownLocusException(Throwable cause) {
		super(cause);
	}
}
