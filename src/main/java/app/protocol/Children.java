/*
 * A Workspace holding an indexed, iterable list of Sequence children.
 */
package app.protocol;

import java.util.Iterator;

public interface Children extends Workspace, Iterable<Sequence> {

  int size();

  Sequence get(int index);

  @Override
  Iterator<Sequence> iterator();

}
