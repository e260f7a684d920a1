/*
 * Central index mapping each locus to the Source serving it, each key to its Source, and each node
 * position to a list of codecs. Every node lookup takes the node's locus, finds the source through
 * sourceForLocus and delegates to that source's locus cache. The locus map fills lazily from the
 * priorities that registered sources report, and register moves already mapped loci to a new
 * source that ranks higher. Instances come only from create(), whose constructor also attaches a
 * CacheResetTask.
 */
package app.cache.impl;

import app.cache.LocusSource;
import app.cache.Source;
import app.cache.SourceRegistry;
import app.cache.UnknownLocusException;
import app.protocol.Children;
import app.protocol.Codec;
import app.protocol.Descriptor;
import app.protocol.Handle;
import app.protocol.Identifier;
import app.protocol.Node;
import app.protocol.Resolution;
import app.protocol.Workspace;
import app.util.Uuid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SourceRegistryImpl implements SourceRegistry {

    /**
     * Registry-wide codecs, which SourceImpl consults after its own per-position lists give no
     * answer.
     */
    final Map<Node, List<Codec<?>>> tracksByPosition = Collections.synchronizedMap(new HashMap<>());
    /**
     * Every registered source; it is a HashSet, so the scan order in sourceForLocus is not the
     * registration order.
     */
    final Set<Source> sources = Collections.synchronizedSet(new HashSet<>());
    /**
     * The source chosen per locus; sourceForLocus fills it and register updates it.
     */
    final Map<Identifier, Source> sourceByLocus = Collections.synchronizedMap(new HashMap<>());
    /**
     * Filled by register; a second source with the same key replaces the first here.
     */
    private final Map<Uuid, Source> sourceByKey = Collections.synchronizedMap(new HashMap<>());

    /**
     * Private, so instances come only through create().
     */
    private SourceRegistryImpl() {
        new CacheResetTask(this);
    }

    public static SourceRegistryImpl create() {
        return new SourceRegistryImpl();
    }

    private static void checkNotNull(Object arg) {
        if(arg==null)
            throw new IllegalArgumentException();
    }

    @Override
    public Source sourceForLocus(Identifier locus) {
        checkNotNull(locus);

        // A cached choice is returned without checking priorities again.
        Source source = sourceByLocus.get(locus);
        if(source==null) {
            // Pick the last medium priority source, or the first high priority one
            int sourcePriority = Source.PRIORITY_NONE;
            Source sourceCandidate = null;
            // The scan holds the set's lock so register cannot add a source mid-iteration; the
            // switch ignores LOW and NONE.
            synchronized (sources) {
                search: for(Iterator<Source> it = sources.iterator(); it.hasNext(); ) {
                    final Source s = it.next();
                    int priority = s.getPriority(locus);
                    // Example: with sources A (MEDIUM), B (LOW) and C (MEDIUM) in iteration order,
                    // C is kept; if B were HIGH, the loop would stop at B.
                    switch (priority) {
                        case Source.PRIORITY_HIGH:
                        case Source.PRIORITY_MEDIUM: {
                            sourceCandidate = s;
                            sourcePriority = priority;
                            if (priority == Source.PRIORITY_HIGH) {
                                break search;
                            }
                        }
                        break;
                    }
                }
                if(sourceCandidate!=null) {
                    // Re-read under the map lock, since another thread may have stored a source
                    // for this locus after the first get; the stored one stays unless it now ranks
                    // below the candidate.
                    synchronized (sourceByLocus) {
                        source = sourceByLocus.get(locus);
                        if(source==null || source.getPriority(locus)<sourcePriority) {
                            sourceByLocus.put(locus, sourceCandidate);
                            source = sourceCandidate;
                        }
                    }
                }
            }
            // With no MEDIUM or HIGH source the locus stays unmapped and the call throws, so
            // callers never get a null source back.
            if(source==null)
                throw new UnknownLocusException(locus);
        }

        return source;
    }

    @Override
    public Source sourceForKey(Uuid key) {
        checkNotNull(key);

        // Returns null for an unknown key, unlike sourceForLocus, which throws.
        return sourceByKey.get(key);
    }

    @Override
    public <T> Codec<T> codecFor(Node position, Class<T> clazz) {
        // The same first-assignable search as SourceImpl.findTrack, but at the end of the chain,
        // so no match gives null.
        if(position==null || clazz==null)
            throw new IllegalArgumentException();

        synchronized (tracksByPosition) {
            List<Codec<?>> list = tracksByPosition.get(position);
            if(list!=null) {
                for(Codec<?> t : list) {
                    if(clazz.isAssignableFrom(t.getType())) {
                        @SuppressWarnings("unchecked")
                        Codec<T> result = (Codec<T>)t;
                        return result;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public Workspace entryFor(Node position) {
        checkNotNull(position);

        Identifier locus = position.getIdentifier();
        Source source = sourceForLocus(locus);
        if(source==null)
            throw new UnknownLocusException(locus);

        // With a SourceImpl, getLocusCache throws for a locus it holds no cache for, and getEntry
        // throws StrictException for a missing position.
        return source.getLocusCache(locus).getEntry(position);
    }

    @Override
    public void register(Source source) {
        checkNotNull(source);

        // Registering a source that is already present leaves the set unchanged but still rewrites
        // its key entry and reruns the rebalance.
        sources.add(source);
        sourceByKey.put(source.getKey(), source);

        // "Rebalance" existing indices...
        synchronized (sourceByLocus) {
            // A locus held at HIGH is never taken over; otherwise the new source wins only when it
            // ranks strictly higher. For example, a locus mapped to a MEDIUM source moves to a new
            // source reporting HIGH but stays put if it reports MEDIUM. Loci not yet mapped are
            // left for sourceForLocus.
            for(Map.Entry<Identifier, Source> e : sourceByLocus.entrySet()) {
                Identifier locus = e.getKey();
                int prio = e.getValue().getPriority(locus);
                if(prio<Source.PRIORITY_HIGH && source.getPriority(locus)>prio) {
                    e.setValue(source);
                }
            }
        }
    }

    @Override
    public void addTrack(Codec<?> codec) {
        // Files the codec under its own node and ignores an equal codec already listed; unlike
        // SourceImpl.addTrack, there is no lock check here.
        checkNotNull(codec);

        if(codec==null)
            throw new IllegalArgumentException();

        Node position = codec.getNode();
        if(position==null)
            throw new IllegalArgumentException();

        synchronized (tracksByPosition) {
            List<Codec<?>> l = tracksByPosition.get(position);
            if(l==null) {
                tracksByPosition.put(position, l = new ArrayList<>(1));
            }
            if(!l.contains(codec)) {
                l.add(codec);
            }
        }
    }

    /**
     * An unmapped locus throws in sourceForLocus, so this never dereferences a null source.
     */
    @Override
    public LocusSource localCacheFor(Identifier locus) {
        return sourceForLocus(locus).getLocusCache(locus);
    }

    @Override
    public Identifier getIdentifier() {
        return null;
    }

    @Override
    public Children getRecord(Node node) {
        checkNotNull(node);

        Identifier locus = node.getIdentifier();
        Source source = sourceForLocus(locus);
        if(source==null)
            throw new UnknownLocusException(locus);

        return source.getLocusCache(locus).getRecord(node);
    }

    @Override
    public Resolution resolve(Node node) {
        checkNotNull(node);

        Identifier locus = node.getIdentifier();
        Source source = sourceForLocus(locus);
        if(source==null)
            throw new UnknownLocusException(locus);

        // The node's locus matches the chosen cache, so that cache answers from its own entries
        // instead of coming back here.
        return source.getLocusCache(locus).resolve(node);
    }

    @Override
    public Descriptor getLocusData(Node node) {
        checkNotNull(node);

        Identifier locus = node.getIdentifier();
        Source source = sourceForLocus(locus);
        if(source==null)
            throw new UnknownLocusException(locus);

        return source.getLocusCache(locus).getLocusRecord(node);
    }

    @Override
    public Handle getTrackData(Node node) {
        checkNotNull(node);

        Identifier locus = node.getIdentifier();
        Source source = sourceForLocus(locus);
        if(source==null)
            throw new UnknownLocusException(locus);

        return source.getLocusCache(locus).getTrackRecord(node);
    }

    @Override
    public Node getAnchor(Node node) {
        checkNotNull(node);

        Identifier locus = node.getIdentifier();
        Source source = sourceForLocus(locus);
        if(source==null)
            throw new UnknownLocusException(locus);

        // Returns the entry's current node from the locus cache, which throws StrictException if
        // the position has no entry.
        return source.getLocusCache(locus).getLinkedId(node);
    }

    /**
     * Registry-level default codec: the first one added for the node, or null. Unlike codecFor, it
     * applies no type filter.
     */
    @Override
    public Codec<?> getCodec(Node node) {
        checkNotNull(node);

        synchronized (tracksByPosition) {
            List<Codec<?>> list = tracksByPosition.get(node);
            return list==null || list.isEmpty() ? null : list.get(0);
        }
    }

}
