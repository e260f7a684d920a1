package app.protocol;

/**
 * <p>
 * A value that can be filled from a {@link ValueReader}.
 * </p>
 *
 */
public interface Readable {

  /**
   * Returns the schema of this value.
   */
  Schema getSchema();

  /**
   * Populates this value from the supplied reader.
   */
  void readFrom(ValueReader reader);
}
