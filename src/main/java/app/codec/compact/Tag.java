/*
 * Defines a value that writes itself as a single integer code.
 */
package app.codec.compact;

public interface Tag {

    int getTag();
}
