package fileerrors;

import java.io.File;

/**
 * This class represents a file access exception.
 */
public class FileAccessException extends FileException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the class.
	 */
	public FileAccessException () {
		super ();
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 */
	public FileAccessException (String message) {
		super (message);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param file File
	 */
	public FileAccessException (String message, File file) {
		// FileException appends ": " and the file's absolute path to the message; file must be
		// non-null.
		super (message, file);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param file File
	 * @param cause Throwable
	 */
	public FileAccessException (String message, File file, Throwable cause) {
		super (message, file, cause);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param cause Throwable
	 */
	public FileAccessException (String message, Throwable cause) {
		// No file path is added to the message here.
		super (message, cause);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param cause Throwable
	 */
	public FileAccessException (Throwable cause) {
		super (cause);
	}

	/**
	 * @param msg String
	 * @return FileAccessException new FileAccessException created using the given
	 *         parameters.
	 */
	public static FileAccessException of (String msg) {
		// These factories return a FileAccessException, unlike the inherited create methods.
		return new FileAccessException (msg);
	}

	/**
	 * @param msg String
	 * @param file File
	 * @return FileAccessException new FileAccessException created using the given
	 *         parameters.
	 */
	public static FileAccessException of (String msg, File file) {
		return new FileAccessException (msg, file);
	}

	/**
	 * @param msg String
	 * @param file File
	 * @param cause Throwable
	 * @return FileAccessException new FileAccessException created using the given
	 *         parameters.
	 */
	public static FileAccessException of (String msg, File file, Throwable cause) {
		return new FileAccessException (msg, file, cause);
	}

	/**
	 * @param msg String
	 * @param cause Throwable
	 * @return FileAccessException new FileAccessException created using the given
	 *         parameters.
	 */
	public static FileAccessException of (String msg, Throwable cause) {
		return new FileAccessException (msg, cause);
	}

	/**
	 * @param cause Throwable
	 * @return FileAccessException new FileAccessException created using the given
	 *         parameters.
	 */
	public static FileAccessException of (Throwable cause) {
		return new FileAccessException (cause);
	}

}
