package app.util;

import java.util.ConcurrentModificationException;

/**
 * A simple typed open hashtable of ints.
 *
 */
public class IntHashSet {
    /**
     * Default initial capacity.
     */
    public static final int DEFAULT_CAPACITY = 4;
    /**
     * Maximum size of array to allocate.
     */
    public static final int MAX_CAPACITY = 1 << 30;
    /**
     * The default load factor.
     */
    public static final float DEFAULT_LOAD_FACTOR = 1f;
    /**
     * The table's internal array.
     */
    private IntHashSetNode[] buckets;
    /**
     * The number of elements in the table.
     */
    private int count;
    /**
     * The max load factor, when to increase the size of the table.
     */
    private final float loadFactor;
    /**
     * The next value of {@link #count} at which to resize
     */
    private int threshold;

    /**
     * Construct a new hashtable with the default capacity and load factor.
     */
    public IntHashSet() {
        this(DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);
    }

    /**
     * Construct a new hashtable using the specified initial capacity and
     * load factor.
     *
     * @param capacity the initial capacity, rounded up to a power of two.
     */
    public IntHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        int initialCapacity = 1;
        while (initialCapacity < capacity) initialCapacity <<= 1;
        this.buckets = new IntHashSetNode[initialCapacity];
        // With the defaults, 4 buckets times 1.0 gives a threshold of 4, so the fifth add triggers
        // a resize.
        this.threshold = (int) (initialCapacity * loadFactor);
    }

    /**
     * Will double the capacity of this table. This method will have no
     * effect if the current table capacity is at {@link #MAX_CAPACITY}.
     */
    private void resize() {
        IntHashSetNode[] oldTable = buckets;
        int oldCapacity = oldTable.length;

        // At the maximum size, the threshold becomes Integer.MAX_VALUE so add stops calling
        // resize; chains just grow longer.
        if (oldCapacity == MAX_CAPACITY) {
            this.threshold = Integer.MAX_VALUE;
            return;
        }

        int newCapacity = oldCapacity << 1;
        int mask = newCapacity - 1;
        IntHashSetNode[] newTable = new IntHashSetNode[newCapacity];
        int i = oldCapacity;
        while(--i >= 0) {
            IntHashSetNode node = oldTable[i];
            while (node != null) {
                IntHashSetNode next = node.next;
                // The mask has no sign bit, so negative values still land in range; each node
                // stays at its old index or moves up by oldCapacity.
                int bucket = node.value & mask;
                // Nodes are moved, not copied, and pushed on the front, so chain order may
                // reverse.
                node.next = newTable[bucket];
                newTable[bucket] = node;
                node = next;
            }
        }
        this.buckets = newTable;
        this.threshold = (int) (newCapacity * loadFactor);
    }

    /**
     * Adds all the values of the specified source set to this set.
     */
    public void addAll(IntHashSet that) {
        IntHashSetNode[] buckets = that.buckets;
        for(int i = buckets.length; --i >= 0; ) {
            IntHashSetNode entry = buckets[i];
            while(entry != null) {
                this.add(entry.value);
                entry = entry.next;
            }
        }
    }

    /**
     * Determines whether or not the specified entry is in this table.
     */
    public boolean contains(int value) {
        IntHashSetNode[] table = this.buckets;
        for (IntHashSetNode n = table[(table.length - 1) & value]; n != null; n = n.next) {
            if (n.value == value) return true;
        }
        return false;
    }

    /**
     * Gets the keys in this table in an array.
     */
    public int[] toArray() {
        // The array is sized by count, so count must equal the number of nodes in the buckets.
        int[] arr = new int[this.count];
        int ptr = 0;
        IntHashSetNode[] buckets = this.buckets;
        for (int i = buckets.length; --i >= 0; ) {
            IntHashSetNode entry = buckets[i];
            while (entry != null) {
                arr[ptr++] = entry.value;
                entry = entry.next;
            }
        }
        return arr;
    }

    /**
     * Obtain an arbitrary member of this collection.
     *
     * @return a set member.
     * @throws IllegalStateException if the set is empty.
     */
    public int first() {
        if (0 == this.count) throw new IllegalStateException();
        IntHashSetNode[] table = this.buckets;
        // Scans from the highest bucket, so it returns the same element removeFirst would remove
        // next.
        for (int i = table.length; --i >= 0; ) {
            IntHashSetNode n = table[i];
            if (null != n) return n.value;
        }
        // Reached only when count is positive but every bucket is empty, which means count and
        // buckets disagree.
        throw new ConcurrentModificationException();
    }

    /**
     * Add a new value to this set.
     *
     * @return false if value already exists.
     */
    public boolean add(int value) {
        IntHashSetNode[] table = this.buckets;
        int bucket = value & (table.length - 1);
        for (IntHashSetNode n = table[bucket]; n != null; n = n.next) {
            if (n.value == value) return false;
        }
        table[bucket] = new IntHashSetNode(value, table[bucket]);
        // The count rises before the check, so the resize happens once count exceeds the
        // threshold.
        if (++count > threshold) resize();
        return true;
    }

    /**
     * Remove an arbitrary member of this collection.
     *
     * @return the removed member.
     * @throws IllegalStateException if the set is empty.
     */
    public int removeFirst() {
        if (0 == this.count) throw new IllegalStateException();
        IntHashSetNode[] table = this.buckets;
        for (int i = table.length; --i >= 0; ) {
            IntHashSetNode n = table[i];
            if (null != n) {
                // Removal never shrinks the table.
                table[i] = n.next;
                --this.count;
                return n.value;
            }
        }
        throw new ConcurrentModificationException();
    }

    /**
     * Removes the specified value from this set if present.
     *
     * @return true if the value was removed, false if it was not present.
     */
    public boolean remove(int value) {
        IntHashSetNode[] table = this.buckets;
        int bucket = (table.length - 1) & value;
        IntHashSetNode prev = null;
        for (IntHashSetNode n = table[bucket]; n != null; prev = n, n = n.next) {
            if (n.value == value) {
                if (prev == null)
                    table[bucket] = n.next;
                else
                    prev.next = n.next;
                --this.count;
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all values from this set.
     */
    public void clear() {
        // Clears the buckets but keeps the table at its grown size.
        if (count > 0) {
            IntHashSetNode[] buckets = this.buckets;
            for (int i = buckets.length; --i >= 0; ) {
                buckets[i] = null;
            }
            this.count = 0;
        }
    }

    /**
     * Returns the number of elements.
     */
    public int size() {
        return this.count;
    }

    /**
     * Tests if this set is empty.
     */
    public boolean isEmpty() {
        return count == 0;
    }
}
