package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A basic LRU cache.
 *
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {
    private static final long SERIAL_VERSION_UID = 1L;
    /**
     * The initial capacity of the underlying map.
     */
    protected static final int INITIAL_CAPACITY = 16;
    /**
     * The load factor of the underlying map.
     */
    protected static final float LOAD_FACTOR = 0.75f;
    /**
     * The maximum number of elements allowed in the cache.
     */
    private final int maxEntries;

    /**
     * Construct a cache whose capacity is determined by the given integer.
     */
    public LruCache(int maxEntries) {
        // True selects access order, so get also refreshes an entry, and the eldest entry is the
        // one used least recently.
        super(INITIAL_CAPACITY, LOAD_FACTOR, true);
        this.maxEntries = maxEntries;
    }

    /**
     * Create a cache with a specific initial capacity and a maximum capacity.
     */
    public LruCache(int maxEntries, int initialCapacity) {
        super(initialCapacity, LOAD_FACTOR, true);
        this.maxEntries = maxEntries;
    }

    /**
     * Returns true when the given entry should be removed from the cache.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // LinkedHashMap calls this after each insertion, so at most one eldest entry is dropped
        // per put.
        return size() > this.maxEntries;
    }
}
