/*
 * Hash map from primitive long keys to values, kept as chains of LongMapEntry nodes in a
 * power-of-two table, so a bucket index is the folded key hash masked by length minus one. put,
 * get, containsKey and remove all pick a bucket the same way and walk its chain. put grows the
 * table through resize once size passes threshold. keySet and the static helpers build LongSet
 * results by walking every chain.
 */
package app.util;

/**
 * Warning: this class is not thread-safe.
 */
public class LongMap<T> {
	private static final int defaultCapacity = 4;
	/**
	 * Largest power of two an int array length can hold; the table never doubles past it.
	 */
	private static final int maxCapacity = 1 << 30;
	private static final float defaultLoadFactor = 1F;
	/**
	 * Folds the high 32 bits into the low 32 with XOR so that keys differing only above bit 31
	 * still spread across buckets; for example, key 1L<<32 hashes to 1, not 0.
	 */
	private static int hash (long a) {
		return (int) a ^ (int) (a>>>32);
	}
	/**
	 * Walks every entry of the smaller map and probes the larger one, so the cost follows the
	 * smaller size; values are ignored and argument order does not change the result.
	 */
	public static LongSet intersect (LongMap<?> a, LongMap<?> b) {
		if (a.size <= b.size) { // Swap so b.size is always lower.
			LongMap<?> temp = a;
			a = b;
			b = temp;
		}
		// Sized for the smaller map, the largest possible intersection, so with load 1 the result
		// never resizes while it is filled.
		LongSet c = new LongSet(b.size, 1F);
		LongMapEntry<?>[] table = b.table;
		for (int i = table.length; --i >= 0;) {
			LongMapEntry<?> current = table[i];
			while (current != null) {
				if (a.containsKey(current.key)) c.add(current.key);
				current = current.next;
			}
		}
		return c;
	}
	/**
	 * Always walks a's entries and probes b, whichever is smaller.
	 */
	public static LongSet intersectWithSet (LongMap<?> a, LongSet b) {
		LongSet c = new LongSet(Math.min(a.size, b.size()), 1F);
		LongMapEntry<?>[] table = a.table;
		for (int i = table.length; --i >= 0;) {
			LongMapEntry<?> current = table[i];
			while (current != null) {
				if (b.contains(current.key)) c.add(current.key);
				current = current.next;
			}
		}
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
	 * Kept so resize can recompute threshold for the doubled length.
	 */
	private final float loadFactor;
	/**
	 * Entry chains.
	 */
	private LongMapEntry<T>[] table;
	
	public LongMap () {
		this(defaultCapacity, defaultLoadFactor);
	}
	
	/**
	 * Rounds init up to a power of two so that masking replaces a modulo; init 5 gives capacity 8
	 * and, with load 1, threshold 8, while init 0 or less gives capacity 1.
	 */
	public LongMap (int init, float load) {
		// Find a power of 2 >= init.
		int capacity = 1;
		while (capacity < init) capacity <<= 1;
		
		loadFactor = load;
		threshold = (int)(capacity * load);
		table = new LongMapEntry[capacity];
	}
	/**
	 * Doubles the table and relinks the existing entries without allocating new ones; at
	 * maxCapacity it keeps the table and sets threshold to Integer.MAX_VALUE so put stops calling
	 * here.
	 */
	private void resize () {
		LongMapEntry<T>[] oldTable = table;
		int oldLength = oldTable.length;
		if (oldLength < maxCapacity) {
			int newLength = oldLength << 1;
			int mask = newLength - 1;
			LongMapEntry[] newTable = new LongMapEntry[newLength];
	
			for (int i = oldLength; --i >= 0;) {
				LongMapEntry<T> current = oldTable[i];
				while (current != null) {
					// next is saved first because the push below overwrites current.next.
					LongMapEntry<T> next = current.next;
	
					// The mask gains one bit, so an entry from bucket i either stays at i or moves
					// to i + oldLength.
					int bucket = hash(current.key) & mask;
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
	public LongSet keySet () {
		LongSet c = new LongSet(size, 1F);
		LongMapEntry<T>[] table = this.table;
		for (int i = table.length; --i >= 0;) {
			LongMapEntry<T> current = table[i];
			while (current != null) {
				c.add(current.key);
				current = current.next;
			}
		}
		return c;
	}
	/**
	 * Keys already present keep their current value, since put never overwrites.
	 */
	public void putAll (LongMap<T> other) {
		LongMapEntry<T>[] table = other.table;
		for (int i = table.length; --i >= 0;) {
			LongMapEntry<T> current = table[i];
			while (current != null) {
				put(current.key, current.value);
				current = current.next;
			}
		}
	}
	public boolean containsKey (long key) {
		LongMapEntry<T>[] table = this.table;
		int mask = table.length - 1;
		LongMapEntry<T> current = table[hash(key) & mask];
		while (current != null) {
			if (current.key == key) return true;
			current = current.next;
		}
		return false;
	}
	/**
	 * Sets the key with the given value unless the key was already set.
	 * @return true if the key was not already set with a value.
	 */
	public boolean put (long key, T value) {
		LongMapEntry<T>[] table = this.table;
		int bucket = hash(key) & (table.length - 1);
		LongMapEntry<T> current = table[bucket];
		while (current != null) {
			// An existing key is left untouched, value included.
			if (current.key == key) return false;
			current = current.next;
		}
		table[bucket] = new LongMapEntry<T>(key, value, table[bucket]);
		// Growth happens after insertion: with capacity 4 and threshold 4, the fifth new key makes
		// size 5 and doubles the table to 8 with threshold 8.
		if (++size > threshold) resize();
		return true;
	}
	public int size () {
		return size;
	}
	public T get (long key) {
		LongMapEntry<T>[] table = this.table;
		int bucket = hash(key) & (table.length - 1);
		LongMapEntry<T> current = table[bucket];
		while (current != null) {
			if (current.key == key) return current.value;
			current = current.next;
		}
		// A missing key and a key stored with a null value both give null here; containsKey tells
		// them apart.
		return null;
	}
	public boolean isEmpty () {
		return size == 0;
	}
	/**
	 * @return true if the key was removed.
	 */
	public boolean remove (long key) {
		LongMapEntry<T>[] table = this.table;
		int bucket = hash(key) & (table.length - 1);
		LongMapEntry<T> current = table[bucket];
		LongMapEntry<T> previous = null;
		while (current != null) {
			if (current.key == key) {
				// Removing the chain head means updating the bucket slot itself, as there is no
				// previous entry to relink.
				if (previous == null)
					table[bucket] = current.next;
				else
					previous.next = current.next;
				// Only size drops; the table length and threshold never shrink.
				size--;
				return true;
			}
			previous = current;
			current = current.next;
		}
		return false;
	}
	/**
	 * Also clears each entry's next and value so detached entries keep no values reachable; the
	 * table length is kept.
	 */
	public void clear () {
		LongMapEntry<T>[] table = this.table;
		for (int i = table.length; --i >= 0;) {
			LongMapEntry<T> current = table[i];
			while (current != null) {
				LongMapEntry<T> next = current.next;
				current.next = null;
				current.value = null;
				current = next;
			}
			table[i] = null;
		}
		size = 0;
	}
	/**
	 * Length equals size; keys come out in bucket order from the highest index down, not in
	 * insertion order.
	 */
	public long[] keysToArray() {
		long[] keys = new long[size];
		int i=0;
		LongMapEntry<T>[] table = this.table;
		for (int j = table.length; --j >= 0;) {
			LongMapEntry<T> current = table[j];
			while (current != null) {
				keys[i++] = current.key;
				current = current.next;
			}
		}
		return keys;
	}
}
