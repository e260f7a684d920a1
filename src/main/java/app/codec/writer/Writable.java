/*
 * Lets an object write its own fields into any Writer2; writeMessage calls it between group start
 * and end.
 */
package app.codec.writer;

public interface Writable {

    public void writeTo(Writer2 writer);

}
