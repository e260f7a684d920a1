package app.protocol;

/**
 * <p>
 * A value that can write itself to a {@link ValueWriter}.
 * </p>
 *
 */
public interface Writable {

  /**
   * Returns the schema of this value.
   */
  Schema getSchema();

  /**
   * Writes this value to the supplied writer.
   */
  void writeTo(ValueWriter writer);
}
