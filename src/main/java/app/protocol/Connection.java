package app.protocol;

import java.util.List;

/**
 * A workspace that also exposes a schema, a list of nodes and a node of its
 * own.
 *
 */
public interface Connection extends Workspace {

  /**
   * Returns the schema of this connection.
   */
  Schema getSchema();

  /**
   * Returns the nodes of this connection.
   */
  List<Node> getNodes();

  /**
   * Returns the node of this connection.
   */
  Node getNode();
}
