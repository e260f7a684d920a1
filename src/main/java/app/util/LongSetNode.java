/*
 * Chain link holding one key and the next node in its bucket.
 */
package app.util;

class LongSetNode {
	final long key;
	LongSetNode next;

	LongSetNode (long tkey, LongSetNode tnext) { key = tkey; next = tnext; }
}
