/*
 * Keeps per-position codec lists and one LocusCacheImpl per locus, both in synchronized maps. Its
 * locus caches look up codecs here first and fall back to the shared SourceRegistry. Writers check
 * the volatile locked flag, so after lock() new codecs, caches and entries throw LockedException
 * while reads go on. getPriority reports MEDIUM for any locus it holds a cache for, which is how
 * the registry picks it. A TrackClearTask built in the constructor clears both maps on cleanup.
 */
package app.cache.impl;

import app.cache.LocusSource;
import app.cache.Source;
import app.cache.SourceRegistry;
import app.cache.UnknownLocusException;
import app.errors.LockedException;
import app.protocol.Codec;
import app.protocol.Identifier;
import app.protocol.Node;
import app.protocol.Resolution;
import app.util.Uuid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Complete locus indexing context / cache.
 */
public class SourceImpl implements Source {

    /**
     * Codecs per node position in insertion order; the first one is the default that
     * findFirstTrack returns.
     */
    final Map<Node, List<Codec<?>>> tracksByPosition = Collections.synchronizedMap(new HashMap<>());
    /**
     * One cache per locus, filled only by getOrCreateLocusCache and read by requireLocusCache,
     * hasLocus and getPriority.
     */
    final Map<Identifier, LocusCacheImpl> locusCaches = Collections.synchronizedMap(new HashMap<>());
    final SourceRegistry registry;
    private final Uuid key;
    /**
     * Volatile so that a lock() on one thread is seen by checkNotLocked on others; nothing here
     * ever sets it back to false.
     */
    private volatile boolean locked;

    /**
     * A null key is replaced by a random Uuid, so getKey never returns null;
     * SourceRegistryImpl.register indexes sources by this key.
     */
    public SourceImpl(SourceRegistry registry, Uuid key) {
        if(registry==null)
            throw new IllegalArgumentException();

        if(key==null)
            key = Uuid.random();

        this.registry = registry;
        this.key = key;

        // The task is not kept in a field; its cleanup clears tracksByPosition and locusCaches.
        new TrackClearTask(this);
    }

    final void checkNotLocked() {
        if(locked)
            throw new LockedException("LocusSource is locked");
    }

    @Override
    public int getPriority(Identifier locus) {
        // Any held locus rates MEDIUM, never HIGH, so when several sources hold one locus the
        // registry's scan keeps the last it meets.
        return locusCaches.containsKey(locus) ? PRIORITY_MEDIUM : PRIORITY_NONE;
    }

    @Override
    public SourceRegistry getRegistry() {
        return registry;
    }

    /**
     * Scans this position's codecs in insertion order for one whose type is clazz or a subtype of
     * it. For example, with codecs of types Object and then String, a request for String.class
     * skips the first and returns the second. With no match, registry.codecFor decides and may
     * return null.
     */
    public <T> Codec<T> findTrack(Node position, Class<T> clazz) {
        synchronized (tracksByPosition) {
            List<Codec<?>> list = tracksByPosition.get(position);
            if(list!=null && !list.isEmpty()) {
                for(Codec<?> c : list) {
                    if(clazz.isAssignableFrom(c.getType())) {
                        @SuppressWarnings("unchecked")
                        Codec<T> result = (Codec<T>)c;
                        return result;
                    }
                }
            }
        }

        return registry.codecFor(position, clazz);
    }

    public Resolution getSnapshot(Node position) {
        return registry.resolve(position);
    }

    /**
     * Files the codec under its own node and ignores an equal codec already listed. A locked
     * source, a null codec or a codec without a node is rejected before the map is touched.
     */
    public void addTrack(Codec<?> codec) {
        checkNotLocked();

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

    @Override
    public void setReadOnly(boolean readOnly) {
    }

    @Override
    public LocusSource getLocusCache(Identifier locus) {
        // Never creates a cache: an unknown locus throws UnknownLocusException from
        // requireLocusCache.
        return requireLocusCache(locus);
    }

    /**
     * Returns the earliest codec added here for the position, otherwise the registry's first codec
     * there, or null.
     */
    public Codec<?> findFirstTrack(Node position) {
        synchronized (tracksByPosition) {
            List<Codec<?>> list = tracksByPosition.get(position);
            if(list!=null && !list.isEmpty())
                return list.get(0);
        }
        return registry.getCodec(position);
    }

    @Override
    public Uuid getKey() {
        return key;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public boolean containsLocus(Identifier locus) {
        return false;
    }

    @Override
    public LocusSource createLocusCache(Identifier locus) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    /**
     * Throws UnknownLocusException without a message rather than returning null.
     */
    public LocusCacheImpl requireLocusCache(Identifier locus) {
        LocusCacheImpl cache = locusCaches.get(locus);
        if(cache==null)
            throw new UnknownLocusException();

        return cache;
    }

    @Override
    public void open() {
    }

    @Override
    public void flush() {
    }

    /**
     * A null locus answers false instead of reaching the map.
     */
    public boolean hasLocus(Identifier locus) {
        return locus!=null && locusCaches.containsKey(locus);
    }

    @Override
    public void close() {
    }

    public boolean isLocusLoaded(Identifier locus) {
        return false;
    }

    /**
     * The lock check comes first, so a locked source refuses even a locus it already holds. The
     * lookup and insert run under the map's lock, so concurrent callers for one locus get the same
     * instance.
     */
    public LocusCacheImpl getOrCreateLocusCache(Identifier locus) {
        checkNotLocked();

        if(locus==null)
            throw new IllegalArgumentException();

        synchronized (locusCaches) {
            LocusCacheImpl cache = locusCaches.get(locus);
            if(cache==null) {
                cache = new LocusCacheImpl(this, locus);
                locusCaches.put(locus, cache);
            }

            return cache;
        }
    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    /**
     * Tells whether this cache is locked against any further modifications.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Lock this cache against any further modifications.
     */
    public final void lock() {
        locked = true;
    }

}
