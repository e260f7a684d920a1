package fileerrors;

import app.errors.CoreException;

import java.io.File;

/**
 * This class represents an file exception.
 */
public class FileException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the class.
	 */
	public FileException () {
		super ();
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 */
	public FileException (String message) {
		super (message);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param file File
	 */
	public FileException (String message, File file) {
		// The message becomes message, then ": ", then the absolute path. For example, "Cannot
		// read" and /tmp/a.txt give "Cannot read: /tmp/a.txt". A null file throws
		// NullPointerException.
		super (message + ": " + file.getAbsolutePath ());
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param file File
	 * @param cause Throwable
	 */
	public FileException (String message, File file, Throwable cause) {
		// Same message format as above, with cause kept as the exception's cause.
		super (message + ": " + file.getAbsolutePath (), cause);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param cause Throwable
	 */
	public FileException (String message, Throwable cause) {
		super (message, cause);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param cause Throwable
	 */
	public FileException (Throwable cause) {
		super (cause);
	}

	/**
	 * @param msg String
	 * @return FileException new FileException created using the given parameters.
	 */
	public static FileException create (String msg) {
		// Subclasses declare factories named of. Calling create through a subclass name still
		// builds a plain FileException.
		return new FileException (msg);
	}

	/**
	 * @param msg String
	 * @param file File
	 * @return FileException new FileException created using the given parameters.
	 */
	public static FileException create (String msg, File file) {
		return new FileException (msg, file);
	}

	/**
	 * @param msg String
	 * @param file File
	 * @param cause Throwable
	 * @return FileException new FileException created using the given parameters.
	 */
	public static FileException create (String msg, File file, Throwable cause) {
		return new FileException (msg, file, cause);
	}

	/**
	 * @param msg String
	 * @param cause Throwable
	 * @return FileException new FileException created using the given parameters.
	 */
	public static FileException create (String msg, Throwable cause) {
		return new FileException (msg, cause);
	}

	/**
	 * @param cause Throwable
	 * @return FileException new FileException created using the given parameters.
	 */
	public static FileException create (Throwable cause) {
		return new FileException (cause);
	}

}
