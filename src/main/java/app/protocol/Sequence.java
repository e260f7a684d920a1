/*
 * A mutable, indexed, iterable list of nodes that supports insertion at either end, moves, swaps
 * and removal, with a capacity kept separate from its size.
 */
package app.protocol;

import java.util.Iterator;

public interface Sequence extends Iterable<Node> {

  int size();

  Node get(int index);

  void move(int from, int to);

  void set(int index, Node node);

  boolean contains(Node node);

  int capacity();

  Node removeAt(int i);

  void swapElements(int a, int b);

  void insert(int index, Node node);

  void add(Node node);

  boolean isEmpty();

  void addLast(Node node);

  Node peek();

  void addFirst(Node node);

  void clear();

  @Override
  Iterator<Node> iterator();

}
