/*
 * SystemException subclass whose constructors can build the message from a File, and that adds no
 * state of its own.
 */
package app.errors;

import java.io.File;

public class FileException extends SystemException {

	private static final long serialVersionUID = 1L;

	public FileException() {
	}

	/**
	 * The message is the absolute path, so a null file fails with NullPointerException before the
	 * exception exists.
	 */
	public FileException(File file) {
		super(file.getAbsolutePath());
	}

	public FileException(File file, Throwable cause) {
		super(file.getAbsolutePath(), cause);
	}

	public FileException(String message) {
		super(message);
	}

	/**
	 * The message becomes the given text, a colon and a space, then the file's absolute path.
	 */
	public FileException(String message, File file) {
		super(message + ": " + file.getAbsolutePath());
	}

	public FileException(String message, File file, Throwable cause) {
		super(message + ": " + file.getAbsolutePath(), cause);
	}

	public FileException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileException(Throwable cause) {
		super(cause);
	}
}
