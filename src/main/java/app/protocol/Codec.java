package app.protocol;

/**
 * <p>
 * Maps between domain objects and protocol wire values: reads a value from
 * a {@link ValueReader} and writes one to a {@link ValueWriter}.
 * </p>
 *
 * @param <T>
 *          the domain type this codec serialises
 *
 */
public interface Codec<T> {

  /**
   * Decodes one value from the reader's current position.
   */
  T read(ValueReader reader);
  /**
   * Encodes {@code value} into {@code writer} in wire format.
   */
  void write(T value, ValueWriter writer);
  /**
   * Returns the schema of the values this codec handles.
   */
  Schema getSchema();
  /**
   * Returns the Java class of values this codec serialises.
   */
  Class<?> getType();
  /**
   * Returns the node of this codec.
   */
  Node getNode();
}
