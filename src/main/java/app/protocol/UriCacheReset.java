/*
 * Sets UriKey.cache to null when this registry's cleanup runs.
 */
package app.protocol;

import app.util.ResourceRegistry;

final class UriCacheReset extends ResourceRegistry {

  @Override
  protected void cleanup() {
    UriKey.cache = null;
  }
}
