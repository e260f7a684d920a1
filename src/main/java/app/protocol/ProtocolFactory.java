package app.protocol;

public interface ProtocolFactory {

  Identifier getIdentifier();

  /**
   * getCodec returns an untyped codec, while codecFor also binds the expected Java class.
   */
  Codec<?> getCodec(Node number);

  <T> Codec<T> codecFor(Node number, Class<T> type);

  Resolution resolve(Node node);

}
