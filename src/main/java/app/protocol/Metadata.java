/*
 * A metadata entry of a Descriptor with a label, kind, status, nodes and four boolean flags.
 */
package app.protocol;

import java.util.Collection;

/** a metadata entry of a {@link Descriptor}. */
public interface Metadata {

  /**
   * KIND_NONE and FLAG_NONE are both 0.
   */
  int KIND_TYPED = 1, KIND_GROUP = 2, KIND_NONE = 0, MODE_FIRST = 1, MODE_SECOND = 2, MODE_THIRD = 3, FLAG_NONE = 0,
      FLAG_SET = 1;

  String getLabel();

  int getKind();

  int getStatus();

  Collection<Node> getNodes();

  boolean isSynthetic();

  boolean isReadonly();

  boolean isHidden();

  boolean isDeprecated();
}
