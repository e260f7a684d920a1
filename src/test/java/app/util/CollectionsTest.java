/*
 * Checks the bounded collections. IntLinkedHashMap and LruCache drop their oldest entry once full,
 * and IntList grows past its initial capacity and keeps its order through remove, add and swap.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The primitive collections and the LRU cache keep their bounds and their order. */
public class CollectionsTest {

    @Test
    public void intLinkedHashMapEvictsTheOldestAndRemoveRefreshes() {
        IntLinkedHashMap<String> map = new IntLinkedHashMap<>(3);
        // Key order traced: the puts give 1,2,3. remove(1) makes 1 the newest, giving 2,3,1.
        // put(4) evicts 2, giving 3,1,4. removeKey(3) leaves 1 and 4, so the size is 2.
        assertTrue(map.put(1, "a"));
        assertTrue(map.put(2, "b"));
        assertFalse(map.put(2, "again"));
        assertTrue(map.put(3, "c"));
        assertEquals("a", map.remove(1)); // refreshes key 1, it stays
        assertTrue(map.put(4, "d"));      // evicts 2, now the oldest
        assertFalse(map.containsKey(2));
        assertEquals(3, map.oldestKey());
        assertEquals(4, map.newestKey());
        assertTrue(map.removeKey(3));
        assertNull(map.remove(3));
        assertEquals(2, map.size());
    }

    @Test
    public void lruCacheDropsTheLeastRecentlyUsed() {
        LruCache<String, Integer> cache = new LruCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // get("a") makes "b" the least recently used, so put("c") past the size of 2 drops "b".
        cache.get("a");
        cache.put("c", 3);
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("b"));
    }

    @Test
    public void intListGrowsRemovesAndSwaps() {
        IntList list = new IntList(1);
        // An initial capacity of 1 forces growth. removeAt(1) gives [5,7], add gives [5,7,8], and
        // swap(0,2) gives [8,7,5].
        list.addAll(new int[] {5, 6, 7});
        assertEquals(6, list.removeAt(1));
        list.add(8);
        list.swap(0, 2);
        assertArrayEquals(new int[] {8, 7, 5}, list.toArray());
        assertEquals(8, list.first());
        assertEquals(5, list.last());
    }
}
