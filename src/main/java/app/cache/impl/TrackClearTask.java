/*
 * When cleanup runs, clears each codec list of a SourceImpl, then its codec map and its
 * locus-cache map; the dropped LocusCacheImpl objects keep their own entries.
 */
package app.cache.impl;

import app.protocol.Codec;
import app.protocol.Node;
import app.util.ResourceRegistry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class TrackClearTask extends ResourceRegistry {

    final SourceImpl source;

    TrackClearTask(SourceImpl source) {
        super();
        this.source = source;
    }

    @Override
    protected void cleanup() {
        for(Iterator<Map.Entry<Node, List<Codec<?>>>> it = source.tracksByPosition.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Node, List<Codec<?>>> e = it.next();
            e.getValue().clear();
        }
        source.tracksByPosition.clear();
        source.locusCaches.clear();
    }
}
