/*
 * A Workspace whose values are set and read by integer position, either raw or through a Codec.
 */
package app.protocol;

public interface IndexedValues extends Workspace {

  <T> void setValue(int position, Codec<T> codec, T value);

  void fillValue(int index, Readable value);

  void setRaw(int index, Object value);

  <T> T valueAt(int index, Codec<T> codec);

  Object valueAt(int index);
}
