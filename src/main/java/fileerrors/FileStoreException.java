package fileerrors;

import java.io.File;

/**
 * This class represents a file store exception.
 */
public class FileStoreException extends FileException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the class.
	 */
	public FileStoreException () {
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 */
	public FileStoreException (String message) {
		super (message);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param file File
	 */
	FileStoreException (String message, File file) {
		// Package-private; callers outside the package reach it through of. file must be non-null,
		// because FileException reads its absolute path.
		super (message, file);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param file File
	 * @param cause Throwable
	 */
	FileStoreException (String message, File file, Throwable cause) {
		super (message, file, cause);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param message String
	 * @param cause Throwable
	 */
	public FileStoreException (String message, Throwable cause) {
		super (message, cause);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param cause Throwable
	 */
	public FileStoreException (Throwable cause) {
		super (cause);
	}

	/**
	 * @param msg String
	 * @return FileStoreException new FileStoreException created using the given
	 *         parameters.
	 */
	public static FileStoreException of (String msg) {
		// The static create methods of FileException can also be called through this class, but
		// they return a plain FileException.
		return new FileStoreException (msg);
	}

	/**
	 * @param msg String
	 * @param file File
	 * @return FileStoreException new FileStoreException created using the given
	 *         parameters.
	 */
	public static FileStoreException of (String msg, File file) {
		// The message gets ": " and the file's absolute path appended.
		return new FileStoreException (msg, file);
	}

	/**
	 * @param msg String
	 * @param file File
	 * @param cause Throwable
	 * @return FileStoreException new FileStoreException created using the given
	 *         parameters.
	 */
	public static FileStoreException of (String msg, File file, Throwable cause) {
		return new FileStoreException (msg, file, cause);
	}

	/**
	 * @param msg String
	 * @param cause Throwable
	 * @return FileStoreException new FileStoreException created using the given
	 *         parameters.
	 */
	public static FileStoreException of (String msg, Throwable cause) {
		return new FileStoreException (msg, cause);
	}

	/**
	 * @param cause Throwable
	 * @return FileStoreException new FileStoreException created using the given
	 *         parameters.
	 */
	public static FileStoreException of (Throwable cause) {
		return new FileStoreException (cause);
	}

}
