/*
 * Looks up codecs for nodes and resolves nodes into Resolution objects.
 */
package app.protocol;

public interface ProtocolFactory {

  Identifier getIdentifier();

  Codec<?> getCodec(Node node);

  <T> Codec<T> codecFor(Node node, Class<T> type);

  Resolution resolve(Node node);

}
