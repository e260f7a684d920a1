package app.util;

/**
 * int-keyed hash map that keeps its entries in a double-linked list, newest first,
 * and drops the oldest one once the capacity is exceeded.
 *
 */
public class IntLinkedHashMap<T> {
    /**
     * Default initial capacity.
     */
    private static final int DEFAULT_CAPACITY = 4;
    /**
     * Maximum size of array to allocate.
     */
    private static final int MAX_CAPACITY = 1 << 30;
    /**
     * The default load factor.
     */
    private static final float DEFAULT_LOAD_FACTOR = 1f;
    /**
     * The table's internal array.
     */
    private IntLinkedNode<T>[] buckets;
    /**
     * The number of elements in the table.
     */
    private int size;
    /**
     * Invariant: size is less-than or equal to this value.
     */
    private final int capacity;
    /**
     * The max load factor, when to increase the size of the table.
     */
    private final float loadFactor;
    /**
     * The next value of {@link #size} at which to resize
     */
    private int threshold;
    /**
     * Head of double linked-list.
     */
    private IntLinkedNode<T> head;
    /**
     * Tail of double linked-list.
     */
    private IntLinkedNode<T> tail;

    /**
     * Create a structure that will never exceed this size, but will rebuild as it grows.
     *
     */
    public IntLinkedHashMap(int capacity) {
        this(DEFAULT_CAPACITY, capacity, DEFAULT_LOAD_FACTOR);
    }

    /**
     * Construct a new hashtable using the specified initial capacity, maximum
     * size and load factor.
     *
     * @param initialCapacity the initial capacity, rounded up to a power of two.
     * @param capacity the maximum number of entries, at least two.
     */
    @SuppressWarnings("unchecked")
    public IntLinkedHashMap(int initialCapacity, int capacity, float loadFactor) {
        // Values below two are raised to two, e.g. 0 or 1 becomes 2.
        this.capacity = (capacity < 2) ? 2 : capacity;
        this.loadFactor = loadFactor;
        int initialCap = 1;
        while (initialCap < initialCapacity) initialCap <<= 1;
        this.buckets = new IntLinkedNode[initialCap];
        this.threshold = (int) (initialCap * loadFactor);
    }

    /**
     * Link a node in as the head of the double-linked list.
     */
    private void linkLast(IntLinkedNode<T> node) {
        // The node goes in at the head, so head is the newest entry and tail the oldest.
        if (null == this.head) {
            this.tail = this.head = node;
        } else {
            node.next = this.head;
            this.head.prev = node;
            this.head = node;
        }
    }

    /**
     * Discontiguate a node from the double-linked list.
     */
    private void unlink(IntLinkedNode<T> node) {
        // A null prev means the node is the head, and a null next means it is the tail; a single
        // node leaves both null.
        if (null == node.prev) {
            this.head = node.next;
        } else {
            node.prev.next = node.next;
        }
        if (null == node.next) {
            this.tail = node.prev;
        } else {
            node.next.prev = node.prev;
        }
        // Cleared because linkLast never sets prev itself and sets next only on a non-empty list.
        node.next = null;
        node.prev = null;
    }

    /**
     * Removes a node from its bucket and from the double-linked list.
     */
    private void removeNode(IntLinkedNode<T> node) {
        int k = node.key;
        // Must use the same mask as insertion, so the node is looked up under the current bucket
        // array.
        int bucketIndex = (this.buckets.length - 1) & k;
        IntLinkedNode<T> nn = node.nextInBucket;
        IntLinkedNode<T> in = this.buckets[bucketIndex];
        if (in != node) {
            while ((in.nextInBucket != null) && (in.nextInBucket != node)) {
                in = in.nextInBucket;
            }
            if (in.nextInBucket == node) {
                in.nextInBucket = nn;
            }
        } else {
            this.buckets[bucketIndex] = nn;
        }
        unlink(node);
        --this.size;
    }

    /**
     * Convenience.
     *
     * @return the node with this key, or null.
     */
    private IntLinkedNode<T> findNode(int k) {
        IntLinkedNode<T>[] table = this.buckets;
        for (IntLinkedNode<T> n = table[(table.length - 1) & k]; n != null; n = n.nextInBucket) {
            if (n.key == k) return n;
        }
        return null;
    }

    /**
     * Relocate the selected node to the beginning of the double-linked-list.
     */
    private void moveToTail(IntLinkedNode<T> node) {
        // Unlinking and relinking puts the node at the head, the newest end.
        unlink(node);
        linkLast(node);
    }

    /**
     * Will double the capacity of this table. This method will have no
     * effect if the current table capacity is at {@link #MAX_CAPACITY}.
     */
    @SuppressWarnings("unchecked")
    private void resize() {
        IntLinkedNode<T>[] oldTable = this.buckets;
        int oldCapacity = oldTable.length;

        if (oldCapacity == MAX_CAPACITY) {
            this.threshold = Integer.MAX_VALUE;
            return;
        }

        int newCapacity = oldCapacity << 1;
        int mask = newCapacity - 1;
        IntLinkedNode<T>[] newTable = new IntLinkedNode[newCapacity];
        int i = oldCapacity;
        while (--i >= 0) {
            IntLinkedNode<T> entry = oldTable[i];
            while (entry != null) {
                IntLinkedNode<T> next = entry.nextInBucket;
                int bucket = entry.key & mask;
                entry.nextInBucket = newTable[bucket];
                newTable[bucket] = entry;
                entry = next;
            }
        }
        this.buckets = newTable;
        this.threshold = (int) (newCapacity * this.loadFactor);
    }

    /**
     * Look at the oldest key.
     */
    public int oldestKey() {
        // The tail is the oldest entry; an empty map throws.
        if (null != this.tail) return this.tail.key;
        throw new IllegalStateException();
    }

    /**
     * Determines whether or not the specified key is a member of this map.
     */
    public boolean containsKey(int k) {
        IntLinkedNode<T>[] table = this.buckets;
        for (IntLinkedNode<T> n = table[(table.length - 1) & k]; n != null; n = n.nextInBucket) {
            if (n.key == k) return true;
        }
        return false;
    }

    /**
     * Associates the specified value with this key, if an association for the
     * key does not already exist.
     *
     * @param key key with which the specified value is to be associated.
     * @param value value to be associated with the specified key.
     * @return false only if the key already existed in this map.
     */
    public boolean put(int key, T value) {
        IntLinkedNode<T>[] table = this.buckets;
        int bucket = (table.length - 1) & key;
        for (IntLinkedNode<T> n = table[bucket]; n != null; n = n.nextInBucket) {
            if (n.key == key) return false;
        }
        // The new node goes on the front of its bucket chain and at the head of the order list.
        table[bucket] = new IntLinkedNode<T>(key, value, table[bucket]);
        IntLinkedNode<T> node = table[bucket];
        linkLast(node);
        ++this.size;
        // Since the new node is at the head and at least two entries are present, the evicted tail
        // is always an older entry.
        if (this.size > this.capacity) removeNode(this.tail);
        // The threshold is checked after eviction, so a map full at capacity does not grow its
        // table on each put.
        if (this.size > this.threshold) resize();
        return true;
    }

    /**
     * Look at the most-recent key.
     */
    public int newestKey() {
        if (null != this.head) return this.head.key;
        throw new IllegalStateException();
    }

    /**
     * Looks up the value for the specified key and moves its mapping to the
     * beginning of the double-linked list.
     *
     * @return the value associated with key, or null if there was no mapping for key.
     */
    public T remove(int key) {
        IntLinkedNode<T> node = findNode(key);
        if (null == node) return null;
        // The mapping stays in the map and size is unchanged; only its place in the order list
        // moves to the head.
        moveToTail(node);
        return node.value;
    }

    /**
     * Remove a key from this structure.
     *
     */
    public boolean removeKey(int key) {
        IntLinkedNode<T> node = findNode(key);
        if (null == node) return false;
        // Unlike remove, this drops the entry from both its bucket and the order list.
        removeNode(node);
        return true;
    }

    /**
     * Gets the keys in this table in an array.
     *
     * @return an array including all the keys stored in this table, in no particular order.
     */
    public int[] keys() {
        // Keys come out in bucket order, not in age order.
        int[] keys = new int[this.size];
        int ptr = 0;
        IntLinkedNode<T>[] buckets = this.buckets;
        for (int i = buckets.length; --i >= 0;) {
            IntLinkedNode<T> entry = buckets[i];
            while (entry != null) {
                keys[ptr++] = entry.key;
                entry = entry.nextInBucket;
            }
        }
        return keys;
    }

    /**
     * Gets the number of entries currently in this dictionary.
     */
    public int size() {
        return this.size;
    }

    /**
     * Convenience.
     *
     * @return true if there are currently no entries in this dictionary, false otherwise.
     */
    public boolean isEmpty() {
        return this.size == 0;
    }
}
