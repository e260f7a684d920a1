/*
 * Empties the registry's codec map, source set and locus-to-source map when its cleanup runs.
 */
package app.cache.impl;

import app.util.ResourceRegistry;

class CacheResetTask extends ResourceRegistry {

	final SourceRegistryImpl registry;

	CacheResetTask(SourceRegistryImpl registry) {
		super();
		this.registry = registry;
	}

	@Override
	protected void cleanup() {
		registry.tracksByPosition.clear();
		registry.sources.clear();
		registry.sourceByLocus.clear();
	}
}
