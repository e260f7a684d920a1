/*
 * An ordered list of Header fields, looked up by name or index, with a version number.
 */
package app.protocol;

import java.util.List;

public interface Schema {

  public static final int DEFAULT_VERSION = 1;

  int getFieldCount();

  List<Header> getFields();

  List<Header> getDefaultedFields();

  Header fieldNamed(String name);

  Header fieldAt(int index);

  boolean isComplete();

  int getVersion();
}
