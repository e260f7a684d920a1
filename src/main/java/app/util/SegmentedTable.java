package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String interning table implementation.
 */
class SegmentedTable {
    /**
     * Default number of table segments.
     */
    private static final int DEFAULT_SEGMENTS = 16;

    /**
     * Initial map capacity for the default number of segments.
     */
    private static final int DEFAULT_SEGMENT_SIZE = 4;

    /**
     * Default map load factor.
     */
    private static final float DEFAULT_LOAD_FACTOR = 1f;

    /**
     * Maximum theoretical map size limit
     */
    private static final int MAX_SEGMENT_SPAN = 1 << 30;

    /**
     * Maximum number of segments allowed.
     */
    private static final int MAX_SEGMENTS = 1 << 16;

    private final int segmentMaxSize;
    private final int segmentMask;
    private final TableSegment[] segments;

    /**
     * Constructs a table with default settings.
     */
    SegmentedTable() {
        this(DEFAULT_SEGMENTS, DEFAULT_SEGMENT_SIZE, DEFAULT_LOAD_FACTOR);
    }

    /**
     * Constructs the segment map with defined settings.
     */
    private SegmentedTable(int numberOfSegs, int initialSegSize, float loadFactor) {

        if (numberOfSegs <= 0) {
            throw new IllegalArgumentException("numberOfSegs");
        }
        if (initialSegSize <= 0) {
            throw new IllegalArgumentException("initialSegSize");
        }
        if (loadFactor <= 0) {
            throw new IllegalArgumentException("loadFactor");
        }

        // sanitize load factor
        if (loadFactor < 0.25f) {
            // A load factor outside 0.25 to 4 falls back to 1 instead of being clamped to the
            // bound.
            loadFactor = 1f;
        } else if (loadFactor > 4f) {
            loadFactor = 1f;
        }

        // compute num segments and max segment size
        int numSegs = numberOfSegs > MAX_SEGMENTS ? MAX_SEGMENTS : roundUpPow2(numberOfSegs);
        // Each segment may grow to 2^30 / numSegs slots, so 16 segments give 2^26 each.
        int maxSize = MAX_SEGMENT_SPAN / numSegs;

        // The low hash bits select the segment; 16 segments give mask 15.
        int mask = numSegs - 1;
        int shift = 0;
        // shift is log2(numSegs), so 4 for 16 segments. Segments index buckets with hash >>>
        // shift, skipping the bits already used to pick the segment.
        for (int t = 1; t < numSegs; t <<= 1) {
            shift++;
        }

        // calculate segment size
        int segmentSize = initialSegSize > maxSize ? maxSize : roundUpPow2(initialSegSize);

        // construct table
        TableSegment[] table = new TableSegment[numSegs];

        for (int i = 0; i < table.length; i++) {
            // Each segment starts at the rounded capacity (4 by default) and shares the same load
            // factor and shift.
            table[i] = new TableSegment(i, segmentSize, maxSize, loadFactor, shift);
        }

        this.segmentMaxSize = maxSize;
        this.segmentMask = mask;
        this.segments = table;
    }

    /**
     * Returns the number of keys currently stored in the map.
     */
    final int count() {
        int tally = 0;
        TableSegment[] tab = segments;
        for (int i = tab.length; --i >= 0;) {
            // Segment counts are read without their locks, so the total can lag behind concurrent
            // interning.
            tally += tab[i].count;
        }
        return tally;
    }

    /**
     * Round up to power of two.
     */
    private static final int roundUpPow2(int number) {
        // Inputs of 1 or less return 1; 5 returns 8.
        int x = 1;
        while (x < number) {
            x <<= 1;
        }
        return x;
    }

    /**
     * Retrieve an interned string.
     */
    InternedString lookup(String value) {
        int hash = value.hashCode();
        // The mask keeps the index in range even for negative hash codes.
        int index = hash & segmentMask;
        TableSegment segment = segments[index];
        return segment.intern(value, hash);
    }

    /**
     * Returns a new list of the interned strings currently in the table.
     */
    final List<InternedString> snapshot() {
        int estimate = count();
        // The 256 extra slots absorb entries added between the count and the collection.
        ArrayList list = new ArrayList(estimate + 256);
        TableSegment[] table = segments;
        for (int i = table.length; --i >= 0;) {
            table[i].collectInto(list);
        }
        return list;
    }

    /**
     * Tests if the specified object is a key in the string table.
     */
    final boolean contains(String value) {
        int hash = value.hashCode();
        int index = hash & segmentMask;
        TableSegment segment = segments[index];
        return segment.containsEntry(value, hash);
    }
}
