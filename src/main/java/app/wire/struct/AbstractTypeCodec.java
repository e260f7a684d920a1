/*
 * Base for codecs tied to a node, a schema and a value class, where subclasses supply read and
 * write. Equality and hashing rest on the node and value class only; the schema plays no part.
 */
package app.wire.struct;

import app.protocol.Codec;
import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

public abstract class AbstractTypeCodec<T> implements Codec<T> {
  private final Node position;
  private final Schema container;
  private final Class<?> valueClass;
  private final int hash;

  protected AbstractTypeCodec(Node position, Schema container, Class<T> valueClass) {
    this.position = position;
    this.container = container;
    this.valueClass = valueClass;
    // The hash is computed once from the node and the class, so both must be non-null when the
    // codec is built.
    this.hash = position.hashCode() ^ valueClass.hashCode();
  }

  @Override
  public Node getNode() {
    return position;
  }

  @Override
  public abstract T read(ValueReader reader);

  @Override
  public abstract void write(T value, ValueWriter writer);

  @Override
  public Schema getSchema() {
    return container;
  }

  @Override
  public Class<?> getType() {
    return valueClass;
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = o == this;
    if (equal == false) {
      if (o instanceof Codec<?>) {
        Codec<?> that = (Codec<?>) o;
        // Comparing hashes first is a cheap filter; the other side may be any Codec, so its
        // getNode and getType must also match this node and class.
        equal = that.hashCode() == hash //
            && this.getNode().equals(that.getNode()) //
            && this.valueClass.equals(that.getType());
      }
    }

    return equal;
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
