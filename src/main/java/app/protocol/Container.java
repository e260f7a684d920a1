package app.protocol;

import java.util.List;

/** a structural element holding an ordered list of child nodes. */
public interface Container {

  Identifier getIdentifier();

  /**
   * Retrieves the child node at the specified position.
   *
   * @param index
   *          the 0-based position
   * @return the child node
   */
  Node nodeAt(int index);

  /**
   * Valid nodeAt positions run from 0 to size() - 1.
   */
  int size();

  List<Node> getNodes();
}
