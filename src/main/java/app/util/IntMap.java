package app.util;

/**
 * This class represents a map implemented by a hashtable, where the keys are Java primitive
 * int. The iteration order is not guaranteed. The methods are not synchronized; to enable
 * synchronized access, care must be taken by the user code.
 */
public class IntMap <T> {
	private static final int DEFAULT_CAPACITY = 4;
	private static final int MAXIMUM_CAPACITY = 1 << 30;
	private static final float DEFAULT_LOAD_FACTOR = 1.0f;
	/**
	 * The table length is always a power of two, so k & (length - 1) picks the bucket. Negative
	 * keys land in range too, e.g. -1 & 7 = 7.
	 */
	@SuppressWarnings ("unchecked")
	private IntMapEntry <T> [] table;
	private int size;
	/**
	 * put doubles the table once size passes this value. It is set to Integer.MAX_VALUE once the
	 * table reaches MAXIMUM_CAPACITY.
	 */
	private int threshold;
	private final float loadFactor;

	/**
	 * Returns the keys of the map that are also contained in the set.
	 * 
	 * @param a IntMap
	 * @param s IntHashSet
	 * @return IntHashSet
	 */
	public static IntHashSet retainKeys (IntMap <?> a, IntHashSet s) {
		// The result holds at most as many keys as the smaller of the two.
		int c = Math.min (a.size, s.size ());
		IntHashSet r = new IntHashSet (c, 1.0f);
		IntMapEntry <?> [] t = a.table;
		for (int i = t.length; --i >= 0;) {
			IntMapEntry <?> e = t [i];
			while (e != null) {
				if (s.contains (e.key)) r.add (e.key);
				e = e.next;
			}
		}
		return r;
	}

	/**
	 * Returns the keys contained in both maps.
	 * 
	 * @param a IntMap
	 * @param b IntMap
	 * @return IntHashSet
	 */
	public static IntHashSet intersect (IntMap <?> a, IntMap <?> b) {
		// Swaps so that b is the smaller map: it is walked once, and each of its keys is looked up
		// in the larger one.
		if (a.size <= b.size) {
			IntMap <?> t = a;
			a = b;
			b = t;
		}
		IntHashSet r = new IntHashSet (b.size, 1.0f);
		IntMapEntry <?> [] t = b.table;
		for (int i = t.length; --i >= 0;) {
			IntMapEntry <?> e = t [i];
			while (e != null) {
				if (a.containsKey (e.key)) r.add (e.key);
				e = e.next;
			}
		}
		return r;
	}

	/**
	 * Constructor of the class.
	 */
	@SuppressWarnings ("unchecked")
	public IntMap () {
		this (DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	/**
	 * Constructor of the class.
	 * 
	 * @param cap int
	 * @param lf float
	 */
	@SuppressWarnings ("unchecked")
	public IntMap (int cap, float lf) {
		loadFactor = lf;
		int n;
		for (n = 1; n < cap; n <<= 1); // Rounds the capacity up to a power of 2.
		// A cap of 0 or less leaves one bucket. Example: cap 5 and lf 1.0 give 8 buckets and a
		// threshold of 8.
		table = new IntMapEntry [n];
		threshold = (int)(n * loadFactor);
	}

	@SuppressWarnings ("unchecked")
	private void grow () {
		IntMapEntry <T> [] t = table;
		int n = t.length;
		// At MAXIMUM_CAPACITY the table keeps its length and the threshold is raised, so put never
		// calls grow again.
		if (n < MAXIMUM_CAPACITY) {
			n <<= 1;
			int m = n - 1;
			IntMapEntry <T> [] h = new IntMapEntry [n];
			for (int i = t.length; --i >= 0;) {
				IntMapEntry <T> e = t [i];
				while (e != null) {
					// next is saved first because relinking e overwrites it.
					IntMapEntry <T> x = e.next; // Inverse order!
					// With the length doubled, an entry either keeps bucket i or moves to i plus
					// the old length.
					int j = e.key & m;
					e.next = h [j];
					h [j] = e;
					e = x;
				}
			}
			table = h;
			threshold = (int)(n * loadFactor);
		} else threshold = Integer.MAX_VALUE;
	}

	/**
	 * This method puts into a set all the keys in the hashtable.
	 * 
	 * @return IntHashSet -> Set with all keys.
	 */
	public IntHashSet keySet () {
		IntHashSet s = new IntHashSet (size, 1.0f);
		IntMapEntry <T> [] t = table;
		for (int i = t.length; --i >= 0;) {
			IntMapEntry <T> n = t [i];
			while (n != null) {
				s.add (n.key);
				n = n.next;
			}
		}
		return s;
	}

	/**
	 * @param m IntMap <T>
	 */
	public void putAll (IntMap <T> m) {
		// Keys already present here keep their current values, since put does not overwrite.
		IntMapEntry <T> [] t = m.table;
		for (int i = t.length; --i >= 0;) {
			IntMapEntry <T> n = t [i];
			while (n != null) {
				put (n.key, n.value);
				n = n.next;
			}
		}
	}

	/**
	 * This method tests whether a given key is present in the table.
	 * 
	 * @param k int -> Key to be searched.
	 * @return true -> If the key is present. false if the key is not present.
	 */
	public boolean containsKey (int k) {
		IntMapEntry <T> [] t = table;
		int i = k & (t.length - 1);
		IntMapEntry <T> e = t [i];
		while (e != null) {
			if (e.key == k) return true;
			e = e.next;
		}
		return false;
	}

	/**
	 * This method inserts a given key with the value.
	 * 
	 * @param k int -> Key to be inserted.
	 * @param v Object -> Value to be included.
	 * @return true -> If the insertion was performed. false if the key is already present.
	 */
	public boolean put (int k, T v) {
		IntMapEntry <T> [] t = table;
		int i = k & (t.length - 1);
		IntMapEntry <T> e = t [i];
		while (e != null) {
			// An existing key keeps its old value; the new value is dropped and false is returned.
			if (e.key == k) return false;
			e = e.next;
		}
		// New entries go at the head of their chain.
		t [i] = new IntMapEntry <T> (k, v, t [i]);
		// Growth happens after the insert, once size passes threshold. With the defaults (4
		// buckets, 1.0) the fifth put doubles the table to 8.
		if (++size > threshold) grow ();
		return true;
	}

	/**
	 * Get the current number of entries.
	 * 
	 * @return int current number of entries.
	 */
	public int size () {
		return size;
	}

	/**
	 * Gets the value of a given key.
	 * 
	 * @param k int -> Key to be searched.
	 * @return Value of the key searched.
	 */
	public T get (int k) {
		IntMapEntry <T> [] t = table;
		for (IntMapEntry <T> e = t [k & (t.length - 1)]; e != null; e = e.next)
			if (e.key == k) return e.value;
		// null means either no such key or a key stored with a null value; containsKey tells them
		// apart.
		return null;
	}

	/**
	 * This method tests if a table is empty.
	 * 
	 * @return true -> If the Hashtable is empty. false if there are keys in the table.
	 */
	public boolean isEmpty () {
		return size == 0;
	}

	/**
	 * This method clears a given key from the Hashtable.
	 * 
	 * @param k int -> Key to be deleted.
	 * @return true -> If the removal happened. false if the key is not present.
	 */
	public boolean remove (int k) {
		IntMapEntry <T> [] t = table;
		int i = k & (t.length - 1);
		// c trails e so a match can be unlinked. c stays null only when the match heads its chain.
		IntMapEntry <T> c = null;
		IntMapEntry <T> e = t [i];
		while (e != null)
			if (e.key == k) {
				if (c == null) t [i] = e.next;
				else c.next = e.next;
				// The table is never shrunk on removal.
				--size;
				return true;
			} else {
				c = e;
				e = e.next;
			}
		return false;
	}

	/**
	 * This method clears the Hashtable.
	 */
	public void clear () {
		IntMapEntry <T> [] t = table;
		for (int i = t.length; --i >= 0;) {
			IntMapEntry <T> e = t [i];
			while (e != null) {
				IntMapEntry <T> n = e.next;
				// Each dropped entry loses its value and its link. The table keeps its current
				// length.
				e.next = null;
				e.value = null;
				e = n;
			}
			t [i] = null;
		}
		size = 0;
	}

	/**
	 * This method puts into an array all the keys in the hashtable.
	 * 
	 * @return int [] -> Vector with all keys in the hashtable.
	 */
	public int [] keys () {
		// i is a one-element array used as a counter. The array is filled exactly only while size
		// equals the number of chained entries.
		int [] k = new int [size], i = { 0 };
		IntMapEntry <T> [] t = table;
		for (int n = t.length; --n >= 0;) {
			IntMapEntry <T> e = t [n];
			while (e != null) {
				k [i [0]] = e.key;
				e = e.next;
				++i [0];
			}
		}
		return k;
	}

}
