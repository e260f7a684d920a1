/*
 * Chained weak-reference bucket entry. Its key and hash survive collection of the referent, and
 * the entry is then enqueued on the given queue.
 */
package app.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class SegmentEntry extends WeakReference {
    final String key;
    final int hash;
    SegmentEntry next;

    SegmentEntry(InternedString value, String key, int hash, SegmentEntry next, ReferenceQueue staleQueue) {
        super(value, staleQueue);
        this.key = key;
        this.hash = hash;
        this.next = next;
    }
}
