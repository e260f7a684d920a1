/*
 * Set of primitive long keys built like LongMap: a power-of-two table of LongSetNode chains
 * indexed by slot. add grows the table through resize once size passes threshold, while contains
 * and remove walk one chain. first and pop both take the head of the highest-index non-empty
 * bucket, so calling first and then pop yields the same key. intersect and union build new sets
 * and leave their inputs unchanged.
 */
package app.util;

import java.util.ConcurrentModificationException;

/**
 * Warning: these sets are not thread-safe.
 */
public class LongSet {
	public static final int defaultCapacity = 4;
	public static final int maxCapacity = 1 << 30;
	public static final float defaultLoadFactor = 1F;
	/**
	 * Same half-folding as LongMap.hash, then masked; key 5 with mask 3 (capacity 4) lands in
	 * bucket 1.
	 */
	private static int slot (long l, int mask) {
		return ((int)l ^ (int)(l>>>32)) & mask;
	}
	/**
	 * Walks the smaller set and probes the larger, so the cost follows the smaller size and
	 * argument order does not change the result.
	 */
	public static LongSet intersect (LongSet a, LongSet b) {
		if (a.size <= b.size) { // Swap so b.size is always lower.
			LongSet temp = a;
			a = b;
			b = temp;
		}
		LongSet c = new LongSet(b.size, 1F);
		LongSetNode[] table = b.table;
		for (int i = table.length; --i >= 0;) {
			LongSetNode current = table[i];
			while (current != null) {
				if (a.contains(current.key)) c.add(current.key);
				current = current.next;
			}
		}
		return c;
	}
	public static LongSet union (LongSet a, LongSet b) {
		// The capacity rounds a.size + b.size up to a power of two and load 1 sets the threshold
		// equal to it, so neither addAll resizes; shared keys only leave spare room.
		LongSet c = new LongSet(a.size + b.size, 1F);
		c.addAll(a);
		c.addAll(b);
		return c;
	}
	/**
	 * Number of entries, may never exceed threshold.
	 */
	private int size; 
	/**
	 * The next size value at which to resize.
	 */
	private int threshold;
	/**
	 * Kept so resize can recompute threshold after doubling.
	 */
	private final float loadFactor;
	/**
	 * Entry chains.
	 */
	private LongSetNode[] table;
	
	public LongSet () {
		this(defaultCapacity, defaultLoadFactor);
	}
	/**
	 * init 5 gives capacity 8 and, with load 1, threshold 8; init 0 gives capacity 1.
	 */
	public LongSet (int init, float load) {
		// Find a power of 2 >= init.
		int capacity = 1;
		while (capacity < init) capacity <<= 1;
		
		loadFactor = load;
		threshold = (int)(capacity * load);
		table = new LongSetNode[capacity];
	}
	/**
	 * Same doubling and relinking as LongMap.resize; an entry from bucket i lands at i or i +
	 * oldLength.
	 */
	private void resize () {
		LongSetNode[] oldTable = table;
		int oldLength = oldTable.length;
		if (oldLength < maxCapacity) {
			int newLength = oldLength << 1;
			int mask = newLength - 1;
			LongSetNode[] newTable = new LongSetNode[newLength];
	
			for (int i = oldLength; --i >= 0;) {
				LongSetNode current = oldTable[i];
				while (current != null) {
					LongSetNode next = current.next;
	
					int bucket = slot(current.key, mask);
					current.next = newTable[bucket];
					newTable[bucket] = current;
	
					current = next;
				}
			}
			table = newTable;
			threshold = (int)(newLength * loadFactor);
		} else
			threshold = Integer.MAX_VALUE;
	}
	/**
	 * add skips keys already present, so size grows only by keys new to this set.
	 */
	public void addAll (LongSet other) {
		LongSetNode[] table = other.table;
		for (int i = table.length; --i >= 0;) {
			LongSetNode current = table[i];
			while (current != null) {
				add(current.key);
				current = current.next;
			}
		}
	}
	public boolean contains (long key) {
		LongSetNode[] table = this.table;
		int mask = table.length - 1;
		LongSetNode current = table[slot(key, mask)];;
		while (current != null) {
			if (current.key == key) return true;
			current = current.next;
		}
		return false;
	}
	/**
	 * Keys come out in bucket order from the highest index down, not in insertion order.
	 */
	public long[] toArray() {
		long[] keys = new long[size];
		int i=0;
		LongSetNode[] table = this.table;
		for (int j = table.length; --j >= 0;) {
			LongSetNode current = table[j];
			while (current != null) {
				keys[i++] = current.key;
				current = current.next;
			}
		}
		return keys;
	}
	/**
	 * Delivers the first entry in the set without removing it.
	 * 
	 * @return first element in set
	 * @throws IllegalStateException
	 *           if set is empty
	 * @throws ConcurrentModificationException if no element found (should never happen)
	 */
	public long first() {
		// Checked first because the scan below would find nothing in an empty set.
		if (size == 0)
			throw new IllegalStateException();
			
		LongSetNode[] table = this.table;
		for (int i = table.length; --i >= 0;) {
			LongSetNode current = table[i];
			if (current != null)
				return current.key;
		}
		// Reached only if size is positive while every bucket is empty.
		throw new ConcurrentModificationException(); 
	}
		
	/**
	 * @return true if the value was not already set.
	 */
	public boolean add (long key) {
		LongSetNode[] table = this.table;
		int bucket = slot(key, table.length - 1);
		LongSetNode current = table[bucket];
		while (current != null) {
			if (current.key == key) return false;
			current = current.next;
		}
		table[bucket] = new LongSetNode(key, table[bucket]);
		// Resizes after insertion, so the fifth key in a default set doubles the table from 4 to
		// 8.
		if (++size > threshold) resize();
		return true;
	}
	/**
	 * Unlinks the head of the highest-index non-empty bucket; the table never shrinks, so later
	 * pops may scan many empty high buckets.
	 */
	public long pop () { 
		if (size == 0)
			throw new IllegalStateException();
	
		LongSetNode[] table = this.table;
		for (int i = table.length; --i >= 0;) {
			LongSetNode current = table[i];
			if (current != null)
			{
				table[i] = current.next;
				size--;
				return current.key;
			}
		}
		
		throw new ConcurrentModificationException(); 
	}
	public int size () {
		return size;
	}
	public boolean isEmpty () {
		return size == 0;
	}
	/**
	 * @return true if the key was removed.
	 */
	public boolean remove (long key) {
		LongSetNode[] table = this.table;
		int bucket = slot(key, table.length - 1);
		LongSetNode current = table[bucket];
		LongSetNode previous = null;
		while (current != null) {
			if (current.key == key) {
				// Removing the chain head requires updating the bucket slot directly.
				if (previous == null)
					table[bucket] = current.next;
				else
					previous.next = current.next;
				size--;
				return true;
			}
			previous = current;
			current = current.next;
		}
		return false;
	}
	public void clear () {
		// Skipped when size is 0, since add, remove and pop keep size equal to the node count and
		// every bucket is then already empty; only bucket heads are nulled.
		if (size > 0) {
			LongSetNode[] table = this.table;
			for (int i = table.length; --i >= 0;) {
				table[i] = null;
			}
			size = 0;
		}
	}
}
