package app.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;

/**
 * Segment of the {@link SegmentedTable}
 */
class TableSegment {
    /**
     * Used to queue segment entries whose references have been garbage collected.
     */
    private final ReferenceQueue<SegmentEntry> staleQueue = new ReferenceQueue();

    /**
     * Segment number.
     */
    final int index;

    /** The number of elements in this segment's region. */
    int count;

    /**
     * The table is rehashed when its size exceeds this threshold. (The value of this field is always
     * <tt>(int)(capacity * loadFactor)</tt>.)
     */
    private int threshold;

    /**
     * The per-segment table.
     */
    private SegmentEntry[] table;

    /**
     * The load factor for the table.
     */
    final float loadFactor;

    /**
     * Maximum nominal capacity of this segment.
     */
    final int maxCapacity;

    /**
     * Precomputed bit-shift amount used for reducing hash distribution.
     */
    final int hashShift;

    /**
     * Bit mask for entry indexing of per-segment tables.
     */
    private int mask;

    /**
     * Initializes the segment with the specified options.
     */
    TableSegment(int index, int initialCapacity, int maxCapacity, float loadFactor, int hashShift) {
        this.index = index;
        this.maxCapacity = maxCapacity;
        this.loadFactor = loadFactor;
        this.hashShift = hashShift;
        // With the defaults, capacity 4 and load factor 1 give threshold 4.
        this.threshold = (int)(initialCapacity * loadFactor);
        this.table = new SegmentEntry[initialCapacity];
        // This works as a mask only because capacities are always powers of two.
        this.mask = initialCapacity - 1;
    }

    /**
     * Removes the specified entry from the segment.
     */
    private synchronized void removeEntry(SegmentEntry ref) {
        SegmentEntry[] table = this.table;
        // Same index formula as insertion under the current mask, so the entry's bucket is found.
        int index = ref.hash >>> hashShift & mask;
        SegmentEntry bucket = table[index];
        SegmentEntry prev;
        if (bucket == ref) {
            // entry is at the head of the bucket
            table[index] = ref.next;
        } else {
            // locate the preceding entry
            prev = bucket;
            while (prev != null) {
                if (prev.next == ref) {
                    break;
                }
                prev = prev.next;
            }
            // we've reached the end, so this ref is invalid
            if (prev == null) {
                // Not in its chain means rehash already dropped it and decremented count, so count
                // is not decremented again.
                return;
            }
            // unlink the specified entry
            prev.next = ref.next;
        }
        count--;
    }

    /**
     * Rehashes the contents of this segment.
     */
    private synchronized SegmentEntry[] rehash() {
        SegmentEntry[] intab = this.table;
        int capacity = intab.length;
        // At maxCapacity the table stops doubling, and chains simply grow longer.
        if (capacity < maxCapacity) {
            // Doubling 4 to 8 with load factor 1 raises the threshold to 8.
            int nextCapacity = capacity << 1;
            SegmentEntry[] table = new SegmentEntry[nextCapacity];
            int index;
            int mask = nextCapacity - 1;
            int shift = hashShift;
            for (int i = capacity; --i >= 0;) {
                SegmentEntry next, value = intab[i];
                // Cleared entries are dropped here and subtracted from count. A later removeEntry
                // for them finds nothing and leaves count alone.
                while (value != null) {
                    // see if we need to retain this entry
                    if (value.get() != null) {
                        // compute new index
                        index = (value.hash >>> shift) & mask;
                        // insert current value into new table at head
                        next = value.next;
                        // Chains come out reversed in the new table; lookups do not depend on
                        // chain order.
                        value.next = table[index];
                        table[index] = value;
                        // advance to next pointer
                        value = next;
                    } else {
                        // decrement table size (remove from map)
                        value = value.next;
                        count--;
                    }
                }
            }
            this.mask = mask;
            this.threshold = (int)(loadFactor * nextCapacity);
            return this.table = table;
        }
        // just return the existing table
        return intab;
    }

    /**
     * Removes the entries whose strings have been garbage collected.
     */
    synchronized void expungeStale() {
        ReferenceQueue<SegmentEntry> queue = staleQueue;
        Reference<? extends SegmentEntry> target;
        // poll never blocks; it returns null once the queue is empty.
        while ((target = queue.poll()) != null) {
            removeEntry((SegmentEntry)target);
        }
    }

    /**
     * Adds the still referenced strings of this segment to the given list.
     */
    synchronized void collectInto(List<InternedString> array) {
        SegmentEntry[] table = this.table;
        int length = table.length;
        // iterate over the table
        for (int i = length; --i >= 0;) {
            SegmentEntry value = table[i];
            // walk through the entries
            while (value != null) {
                // The referent is read once, since it can be cleared between two calls to get.
                Object ref = value.get();
                // add the element to the collection if the reference is still
                // valid
                if (ref != null) {
                    array.add((InternedString)ref);
                }
                // advance
                value = value.next;
            }
        }
    }

    /**
     * Checks if the map contains a value for the given key without calling {@link #expungeStale()}.
     */
    synchronized boolean containsEntry(String value, int hash) {
        SegmentEntry entryValue;
        // This does not expunge, so cleared entries stay in the chain but report false.
        for (entryValue = table[(hash >>> hashShift) & mask]; entryValue != null; entryValue = entryValue.next) {
            // The cheap int hash check comes first, and identity is tried before equals.
            if (hash == entryValue.hash && (value == entryValue.key || value.equals(entryValue.key))) {
                // check if reference is still valid
                if (entryValue.get() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get an interned string reference or creates a new one and adds it to the collection.
     */
    synchronized InternedString intern(String value, int hash) {
        // Expunging first keeps count limited to live entries before the threshold test.
        expungeStale();

        SegmentEntry[] table = this.table;

        SegmentEntry entryValue = table[(hash >>> hashShift) & mask];
        while (entryValue != null) {
            if (hash == entryValue.hash && (value == entryValue.key || value.equals(entryValue.key))) {
                // check if reference is still valid
                Object ref = entryValue.get();
                if (ref != null) {
                    // found it, return instance
                    return (InternedString)ref;
                } else {
                    // value has been gc'ed, remove it
                    removeEntry(entryValue);
                    // The stale entry is unlinked now. When its reference is later polled,
                    // removeEntry finds it gone and leaves count alone.
                    break;
                }
            }
            entryValue = entryValue.next;
        }

        // new entry
        if (count >= threshold) {
            // reassign table after rehashing
            table = rehash();
        }
        // construct new entry at head
        int index = (hash >>> hashShift) & mask;
        // The caller's returned reference is what keeps this instance reachable; the entry holds
        // it only weakly.
        InternedString ref = new InternedString(value);
        // The index was computed after any rehash, so it uses the current mask. New entries go to
        // the head of the chain.
        table[index] = new SegmentEntry(ref, value, hash, table[index], staleQueue);
        // increment element count for this segment
        count++;
        // return string instance
        return ref;
    }
}
