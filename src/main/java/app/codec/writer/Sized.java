/*
 * Declares a single size() accessor that returns an int for implementing types.
 */
package app.codec.writer;

public interface Sized {
	
	public int size();
}
