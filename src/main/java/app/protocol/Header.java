/*
 * One schema field with its id, name, DataType, cardinality, default value and node; describe
 * builds a Schema for it from a ProtocolFactory.
 */
package app.protocol;

/** A field of a {@link Schema}. */
public interface Header {

  @Deprecated
  int LEGACY_ZERO = 0, LEGACY_ONE = 1, LEGACY_MAX = 0x7FFFFFFF;

  int ROLE_ONE = 1, ROLE_TWO = 2, ROLE_THREE = 3, ROLE_FOUR = 4;

  int CODE_FIVE = 5, CODE_SIX = 6, CODE_SEVEN = 7, CODE_EIGHT = 8;

  int KIND_ONE = 1, KIND_TWO = 2, KIND_ZERO = 0;

  int SCOPE_ONE = 1, SCOPE_TWO = 2, SCOPE_THREE = 3;

  /**
   * PHASE_ZERO and PHASE_INIT share the value 0, so they cannot be told apart.
   */
  int PHASE_ZERO = 0, PHASE_INIT = 0, PHASE_RUN = 1, PHASE_DONE = 3;

  /**
   * MASK_ALL keeps the low 24 bits.
   */
  int MASK_ALL = 0x00FFFFFF;

  int getId();

  String getName();

  boolean hasDefault();

  boolean isRequired();

  boolean isRepeated();

  DataType getType();

  int getCardinality();

  @Deprecated
  int getMinOccurs();

  @Deprecated
  int getMaxOccurs();

  Object getValue();

  Node getNode();

  boolean isValid();

  Schema describe(ProtocolFactory protocol);
}
