/*
 * The base contract extended directly by Connection, Children, Handle and IndexedValues, and
 * through Connection by Descriptor and Resolution. The childrenOf overloads add a maxDepth limit,
 * a postOrder flag or both, and descendantsOf can include the start node.
 */
package app.protocol;

import app.cache.Source;

/**
 * Common view of protocol state: node lookup and traversal, codec-based
 * reads and writes, name bindings and access to the settings {@link Source}.
 *
 */
public interface Workspace {

  Node findNode(String locus);

  <T> T read(Codec<T> codec);

  Iterable<Node> childrenOf(Node node);

  Iterable<Node> childrenOf(Node node, int maxDepth);

  Iterable<Node> childrenOf(Node node, int maxDepth, boolean postOrder);

  Iterable<Node> childrenOf(Node node, boolean postOrder);

  <T> void write(Codec<T> codec, T value);

  void log(Object msg);

  void bind(String name, Node node);

  Node getRoot();

  boolean accept(Readable stream);

  Iterable<Node> descendantsOf(Node node);

  Iterable<Node> descendantsOf(Node node, boolean includeSelf);

  Source getSettings();

  int getDepth();

  int getCount();

  long getStartTime();

  long getEndTime();

  int getLevel();

  Node getCurrent();

  Node getParent();

  boolean isClosed();

  Iterable<Node> getAll();

  Iterable<Node> getLeaves();

  Object getAttachment();

  /**
   * KIND_EMPTY and KIND_ROOT are both 0, and STATE_OPEN through STATE_ERROR run from 1 to 5.
   */
  public static final int KIND_EMPTY = 0, KIND_LEAF = 1, KIND_ROOT = 0, LIMIT_SMALL = 5, LIMIT_LARGE = 9,
      STATE_OPEN = 1, STATE_READING = 2, STATE_WRITING = 3, STATE_DONE = 4, STATE_ERROR = 5;

}
