/*
 * Tests a KeyValueStore on the Robolectric application, closing it after each test. The sync test
 * covers insert, get, update, upsert, find, list and remove, then the not-found status of every
 * call that addresses a row. A subclass whose update always fails shows that upsert reports the
 * update's status. The async test waits on each call through Result, which polls the main looper
 * until a callback lands.
 */
package com.elrilin.cache.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.codec.writer.Writable;
import com.elrilin.app.Callback;
import com.elrilin.d.message.Header;
import com.elrilin.font.result.OperationResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The key-value store's sync and async calls, with their not-found and duplicate cases. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own store.
     */
    private final KeyValueStore store = new KeyValueStore(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        store.onDestroy();
    }

    private static Header header(String subject) {
        Header h = new Header();
        h.subject = subject;
        return h;
    }

    /** Gets what an async call delivers on the main thread: the value, or "status: message". */
    static class Result<T> implements Callback<T> {
        /**
         * A null value stands for nothing delivered yet, so await cannot tell a success carrying
         * null from no callback at all.
         */
        Object got;
        public void onError(int status, String msg) { got = status + ": " + msg; }
        public void onSuccess(T obj) { got = obj; }

        Object await() throws InterruptedException {
            // This polls at most 500 times, 10 ms apart, which is about 5 seconds. Each sleep
            // gives the background work time, and each idle runs any callback it posted. On
            // timeout it returns null.
            for (int i = 0; i < 500 && got == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return got;
        }
    }

    @Test
    public void syncCalls() {
        // insert returns the new row's id, which is positive.
        long a = store.insert("t", "a", header("one")).value;
        assertTrue(a > 0);
        // A duplicate (type, key) adds no row: an insert error, and the first value stays.
        assertEquals(OperationResult.STATUS_WRITE_ERROR, store.insert("t", "a", header("two")).status);
        assertEquals("one", store.get("t", "a", Header.class).value.subject);
        assertEquals("one", store.getById(a, Header.class).value.subject);

        // update returns the number of rows changed, here 1.
        assertEquals(1, (int) store.update("t", "a", header("three")).value);
        assertEquals("three", store.get("t", "a", Header.class).value.subject);
        // Upserting an existing key updates that row and returns its existing id a.
        assertEquals(a, (long) store.upsert("t", "a", header("four")).value);
        assertEquals("four", store.get("t", "a", Header.class).value.subject);
        long b = store.upsert("t", "b", header("five")).value;
        assertEquals((Long) b, store.findId("t", "b").value);

        // Keys come back in order. The second argument acts as a start-after cursor, so "a" leaves
        // only "b", and id a leaves only b. The last argument, 10, is a limit.
        assertEquals(Arrays.asList("a", "b"), store.listKeys("t", null, 10).value);
        assertEquals(Arrays.asList("b"), store.listKeys("t", "a", 10).value);
        assertEquals(Arrays.asList(b), store.listIds("t", a, 10).value);

        assertTrue(store.removeByKey("t", "a").value);
        assertTrue(store.removeById(b).value);
        // Not found, for each call that addresses a row.
        OperationResult<?>[] missing = { store.get("t", "a", Header.class), store.getById(b, Header.class),
                store.findId("t", "a"), store.update("t", "a", header("x")), store.removeByKey("t", "a"),
                store.removeById(b) };
        // Every call on a removed row gives STATUS_NOT_FOUND, and formatError gives just its
        // message, "not found".
        for (OperationResult<?> r : missing) {
            assertEquals(OperationResult.STATUS_NOT_FOUND, r.status);
            assertEquals("not found", KeyValueStore.formatError(r));
        }
        assertEquals(0, store.listKeys("t", null, 10).value.size());
    }

    @Test
    public void upsertReportsTheFailedUpdatesStatus() {
        KeyValueStore failing = new KeyValueStore(RuntimeEnvironment.getApplication()) {
            @Override
            public OperationResult<Integer> update(String type, String key, Writable v) {
                // Every update here fails with status 3, a message and a detail.
                return new OperationResult<Integer>(3, "database update error", "disk full");
            }
        };
        failing.insert("t", "a", header("one"));
        // The key already exists, and the status and text that come back are the failing update's.
        // formatError joins the message and detail with " - ".
        OperationResult<Long> r = failing.upsert("t", "a", header("two"));
        assertEquals(3, r.status);
        assertEquals("database update error - disk full", KeyValueStore.formatError(r));
        failing.onDestroy();
    }

    @Test
    public void asyncCalls() throws InterruptedException {
        Result<Long> put = new Result<>();
        store.putAsync("t", "a", header("one"), put);
        long a = (Long) put.await();
        Result<Long> again = new Result<>();
        store.putAsync("t", "a", header("two"), again);
        // A second put on the same key fails as an insert error with status 3, so putAsync inserts
        // rather than upserts.
        assertTrue(((String) again.await()).startsWith("3: database insert error"));

        Result<Header> get = new Result<>();
        store.getAsync("t", "a", Header.class, get);
        assertEquals("one", ((Header) get.await()).subject);
        Result<Integer> update = new Result<>();
        store.updateAsync("t", "a", header("three"), update);
        assertEquals(1, update.await());
        Result<Long> upsert = new Result<>();
        store.upsertAsync("t", "b", header("four"), upsert);
        long b = (Long) upsert.await();
        Result<Header> byId = new Result<>();
        store.getByIdAsync(a, Header.class, byId);
        // Reading by id a returns "three", so the update wrote the same row the first put made.
        assertEquals("three", ((Header) byId.await()).subject);
        Result<Long> find = new Result<>();
        store.findIdAsync("t", "b", find);
        assertEquals(b, find.await());
        Result<List<String>> keys = new Result<>();
        store.listKeysAsync("t", null, 10, keys);
        assertEquals(Arrays.asList("a", "b"), keys.await());

        Result<Boolean> remove = new Result<>();
        store.removeAsync("t", "a", remove);
        assertEquals(true, remove.await());
        Result<Boolean> removeById = new Result<>();
        store.removeByIdAsync(b, removeById);
        assertEquals(true, removeById.await());

        Result<Header> gone = new Result<>();
        store.getAsync("t", "a", Header.class, gone);
        // The async not-found results arrive through onError with status 1 and the message "not
        // found".
        assertEquals("1: not found", gone.await());
        Result<Integer> updateGone = new Result<>();
        store.updateAsync("t", "a", header("x"), updateGone);
        assertEquals("1: not found", updateGone.await());
        Result<Boolean> removeGone = new Result<>();
        store.removeAsync("t", "a", removeGone);
        assertEquals("1: not found", removeGone.await());
        // A missing key gives a null id in the result rather than an exception.
        assertNull(store.findId("t", "a").value);
    }
}
