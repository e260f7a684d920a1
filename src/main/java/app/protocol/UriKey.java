package app.protocol;

import app.errors.ImpossibleException;
import app.errors.LimitException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p>
 * Interned, immutable Locus URI. Instances are canonical per normalised URI
 * string: {@code parse()} and {@code of()} hand out the cached instance when
 * one exists and register new ones otherwise. The cache holds its instances
 * weakly.
 * </p>
 *
 * <p>
 * Normalisation lowercases scheme and host. URIs with a fragment or query
 * string, and paths that end with '.' or contain "./", are rejected.
 * </p>
 */
public final class UriKey {

  static {
    // Creates the UriCacheReset whose cleanup() sets cache to null.
    new UriCacheReset();
  }

  // Canonical instance cache keyed by the normalised URI string; access is
  // synchronised on the map.
  static volatile Map<String, WeakReference<UriKey>> cache = //
      new WeakHashMap<String, WeakReference<UriKey>>(4, 1.0F);

  final String value;

  private UriKey(String value) {
    this.value = value;
  }

  /**
   * Parses the supplied string into a canonical UriKey. Equivalent to
   * {@code UriKey.of(new URI(value))}; cache lookup happens first.
   */
  public static UriKey parse(String value) {
    if (value == null) {
      throw new IllegalArgumentException();
    }
    UriKey result;
    // The volatile field is read once, so the lock and the lookup use the same map.
    Map<String, WeakReference<UriKey>> map = cache;
    synchronized (map) {
      // This fast path is keyed by the raw input. It only hits for strings that are already
      // canonical, such as one returned by toString; anything else goes through of().
      WeakReference<UriKey> ref = map.get(value);
      // A cleared reference, whose UriKey was collected, counts as a miss.
      if (ref != null && (result = ref.get()) != null) {
        return result;
      }
    }
    URI uri;
    try {
      // Parsing happens outside the lock.
      uri = new URI(value);
    } catch (Exception e) {
      throw new LimitException("Malformed Locus URI string: " + value, e);
    }
    return of(uri);
  }

  /**
   * Canonicalises the supplied URI: scheme and host are lowercased, and
   * fragment, query string and illegal '.' paths are rejected. If the
   * resulting canonical string is already interned, that instance is
   * returned.
   */
  public static UriKey of(URI uri) {
    if (uri == null) {
      throw new IllegalArgumentException();
    }
    if (uri.getFragment() != null) {
      throw new LimitException("Locus URI cannot have fragment: " + uri);
    }
    if (uri.getQuery() != null) {
      throw new LimitException("Locus URI cannot have query string: " + uri);
    }
    String path = uri.getPath();
    if (path != null) {
      // Rejects "/a." and "/a/./b", and also "/a/../b" because it contains "./". "/a.b" is
      // allowed.
      if (path.endsWith(".")) {
        throw new LimitException("Illegal '.' character: " + uri);
      }
      if (path.indexOf("./") >= 0) {
        throw new LimitException("Illegal '.' character: " + uri);
      }
    }
    String host = uri.getHost();
    String scheme = uri.getScheme();
    String lcHost = host;
    String lcScheme = scheme;
    boolean mod = false;
    // mod turns true only when lowercasing changes something, so an already lowercase URI is kept
    // as is.
    if (host != null && !(lcHost = host.toLowerCase()).equals(host)) {
      mod = true;
    }
    if (scheme != null && !(lcScheme = scheme.toLowerCase()).equals(scheme)) {
      mod = true;
    }
    try {
      if (mod) {
        // Without an authority, only scheme and path are kept. With one, user info and port are
        // carried over.
        if (uri.getAuthority() == null) {
          uri = new URI(lcScheme, null, path, null, null);
        } else {
          uri = new URI(lcScheme, uri.getUserInfo(), lcHost, uri.getPort(),
              path, null, null);
        }
      }
    } catch (URISyntaxException e) {
      throw new LimitException("Invalid Locus URI: " + uri);
    }
    // Inputs that differ only in the case of scheme or host produce the same string and so the
    // same instance.
    String value = uri.toString();
    Map<String, WeakReference<UriKey>> map = cache;
    // Lookup and insert share one lock, so concurrent calls for the same string receive one
    // instance.
    synchronized (map) {
      WeakReference<UriKey> ref = map.get(value);
      UriKey result;
      if (ref != null && (result = ref.get()) != null) {
        return result;
      }
      result = new UriKey(value);
      map.put(value, new WeakReference<UriKey>(result));
      return result;
    }
  }

  /**
   * Returns the canonical {@code java.net.URI} form of this key.
   */
  public URI toUri() {
    // value came from URI.toString(), so reparsing is expected to succeed. A failure is reported
    // as ImpossibleException.
    try {
      return new URI(value);
    } catch (Exception e) {
      throw new ImpossibleException(e);
    }
  }

  /**
   * Returns true iff {@code o} is a UriKey with the same canonical URI
   * string.
   */
  @Override
  public boolean equals(Object o) {
    // Compares the canonical strings instead of relying on interning.
    return o == this || o instanceof UriKey && ((UriKey) o).value.equals(value);
  }

  /**
   * Hashes by the canonical URI string, consistent with {@code equals}.
   */
  @Override
  public int hashCode() {
    return value.hashCode();
  }

  /**
   * Returns the canonical string form of this URI.
   */
  @Override
  public String toString() {
    return value;
  }
}
