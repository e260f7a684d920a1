package app.protocol;

import java.util.List;

/** a connection with a name and a list of metadata entries. */
public interface Descriptor extends Connection {

  /**
   * 65535 is the largest unsigned 16-bit value.
   */
  int MAX_LENGTH = 65535;

  String getName();

  int getSize();

  List<Metadata> getMetadata();
}
