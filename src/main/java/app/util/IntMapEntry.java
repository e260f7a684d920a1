package app.util;

/**
 * IntMap entry.
 */
class IntMapEntry <T> {
	final int key;
	T value;
	/**
	 * Next entry in the same bucket chain, or null at its end.
	 */
	IntMapEntry <T> next;

	/**
	 * @param k int
	 * @param v T
	 * @param n IntMapEntry <T>
	 */
	IntMapEntry (int k, T v, IntMapEntry <T> n) {
		key = k;
		value = v;
		next = n;
	}

}
