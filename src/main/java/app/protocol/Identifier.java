/*
 * An immutable wrapper around a long, compared by value.
 */
package app.protocol;

public final class Identifier {

  public static final long TYPE_ONE = 0x0000000000000001L, TYPE_TWO = 0x0000000000000002L,
      TYPE_THREE = 0x0000000000000003L, TYPE_FOUR = 0x0000000000000004L;

  private final long value;

  public Identifier(long value) {
    this.value = value;
  }

  /**
   * Returns the raw value of this identifier.
   */
  public long getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o == this || o instanceof Identifier && this.value == ((Identifier) o).value;
  }

  @Override
  public int hashCode() {
    // Folds the high 32 bits into the low ones, matching Long.hashCode.
    return (int) (value ^ (value >>> 32));
  }

  @Override
  public String toString() {
    // The value is printed in base 36, so an id of 35 shows as z.
    return Long.toString(value, 36);
  }
}
