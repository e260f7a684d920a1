/*
 * Clearing ClientFactory.cached makes the next getInstance call build a fresh instance.
 */
package app.cache.impl;

import app.util.ResourceRegistry;

final class CacheReset extends ResourceRegistry {

  @Override
  protected void cleanup() {
    ClientFactory.cached = null;
  }
}
