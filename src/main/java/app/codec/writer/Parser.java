/*
 * Declares one callback that fills an object from a Reader2 plus a boolean flag.
 */
package app.codec.writer;

public interface Parser {

	void readFrom(Reader2 reader, boolean direct);
}
