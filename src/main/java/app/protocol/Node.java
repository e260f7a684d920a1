/*
 * A node with long start and end values, a leaf flag and an Identifier.
 */
package app.protocol;

public interface Node {

  int TYPE_FIRST = 1, TYPE_SECOND = 2, TYPE_THIRD = 3;

  long getStart();

  long getEnd();

  boolean isLeaf();

  Identifier getIdentifier();

}
