/*
 * A formula-tree node message: scalar fields 1 to 7, plus repeated field 8 holding child nodes.
 * Children are read recursively through readMessage and written after the scalars in list order,
 * so a write then read keeps the tree shape. parent is neither read nor written here, so on a
 * loaded tree it stays null until set elsewhere. children is created lazily; hasChildren checks it
 * without creating it.
 */
package com.elrilin.model;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

/**
 * A formula tree node. endIndex holds the token code, weight a literal's value, depth the flag
 * bits, minValue the last evaluated value and maxValue a percent base. parent is not written; it
 * is rebuilt after loading (FormulaMath.restoreParentLinks).
 */
public class Node extends AbstractMessage {

  public int kind;
  public int startIndex;
  public int endIndex;
  public double weight;
  public int depth;
  public double minValue;
  public double maxValue;
  /**
   * Not serialized. Every node of a freshly read tree has a null parent.
   */
  public Node parent;
  private List<Node> children;

  public Node() {
  }

  /**
   * depth, minValue and maxValue stay 0 and children stays null.
   */
  public Node(int kind, int startIndex, int endIndex, double weight) {
    this.kind = kind;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.weight = weight;
  }

  public Node(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch (fieldNumber) {
    default:
      // Unknown tags are skipped and so are lost on the next write.
      reader.skip();
      break;
    case 1:
      kind = reader.readInt();
      break;
    case 2:
      startIndex = reader.readInt();
      break;
    case 3:
      endIndex = reader.readInt();
      break;
    case 4:
      weight = reader.readDouble();
      break;
    case 5:
      depth = reader.readInt();
      break;
    case 6:
      minValue = reader.readDouble();
      break;
    case 7:
      maxValue = reader.readDouble();
      break;
    case 8: {
      // repeated field: each occurrence appends one child
      Node child = readMessage(reader, Node.class);
      if (child != null) {
        // Children are appended in wire order, the same order writeTo writes them back.
        getChildren().add(child);
      }
      break;
    }
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    writeInt(writer, 1, kind, 0);
    writeInt(writer, 2, startIndex, 0);
    writeInt(writer, 3, endIndex, 0);
    writeDouble(writer, 4, weight, 0);
    writeInt(writer, 5, depth, 0);
    writeDouble(writer, 6, minValue, 0);
    writeDouble(writer, 7, maxValue, 0);
    // The field is used rather than getChildren, so writing a leaf allocates no list.
    if (children != null) {
      for (Node child : children) {
        writeMessage(writer, 8, child);
      }
    }
  }

  public boolean hasChildren() {
    return children != null && !children.isEmpty();
  }

  public List<Node> getChildren() {
    if (children == null) {
      children = new ArrayList<>(2);
    }
    return children;
  }
}
