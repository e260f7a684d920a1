/*
 * One chain link: a key, its value and the next entry in the bucket.
 */
package app.util;

class LongMapEntry<T> {
	final long key;
	T value;
	LongMapEntry<T> next;

	LongMapEntry (long tkey, T tvalue, LongMapEntry<T> tnext) {
		key = tkey; value = tvalue; next = tnext;
	}
}
