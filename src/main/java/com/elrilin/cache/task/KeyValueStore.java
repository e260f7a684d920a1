/*
 * Stores serialized objects in one SQLite table, where each row is reached both by an
 * auto-assigned numeric id and by a unique (type, key) pair. The synchronous methods open the
 * database through dbHelper, run one statement and wrap the outcome in an OperationResult instead
 * of throwing. Status 1 means not found, 2 a read or decode failure, 3 a write failure and 11 an
 * unexpected row count. Each Async variant queues a task on one single-thread executor, and the
 * tasks post results back through mainHandler. close, reached from onDestroy, shuts down both the
 * executor and the helper.
 */
package com.elrilin.cache.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import com.elrilin.app.AppUtils;
import com.elrilin.app.Callback;
import com.elrilin.app.LifecycleListener;
import app.codec.writer.BufferingWriter;
import app.codec.writer.StreamReader;
import app.codec.writer.Writable;
import app.util.BufferInputStream;
import com.elrilin.font.result.OperationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KeyValueStore implements LifecycleListener {
    /**
     * The table name.
     */
    private static final String TABLE_NAME = "tkv";

    private static final String DB_NAME = "tkv.db";
    private static final int DB_VERSION = 1;
    private static final String COL_ID = "_id";
    private static final String COL_TYPE = "t";
    private static final String COL_KEY = "k";
    private static final String COL_VALUE = "v";
    /**
     * The UNIQUE constraint on (t, k) lets findId, get, update and removeByKey treat a type and
     * key as naming one row. _id is an INTEGER PRIMARY KEY, so SQLite assigns it when insert
     * leaves it out.
     */
    private static final String CREATE_TABLE_SQL= "CREATE TABLE "+TABLE_NAME+" ("+
            COL_ID + " INTEGER PRIMARY KEY, "+
            COL_TYPE + " VARCHAR(32), "+
            COL_KEY + " VARCHAR(64), "+
            COL_VALUE + " BLOB, "+
            " UNIQUE ("+COL_TYPE+","+COL_KEY+"))";
    /**
     * Package-private so the task classes can post their callbacks to the main looper's thread.
     */
    final Handler mainHandler;
    /**
     * A single worker thread, so queued operations never overlap and run in the order they were
     * submitted.
     */
    private final ExecutorService executor;
    private final KeyValueDbHelper dbHelper;
    private final Context context;

    public KeyValueStore(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        dbHelper = new KeyValueDbHelper(this, context);
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Swallows close failures so the finally blocks that call it cannot replace a result already
     * chosen; a null cursor is skipped, which happens when opening the database or querying threw.
     */
    private static void closeQuietly(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds the message passed to Callback.onError. Title "not found" with no detail gives "not
     * found", and title "database read error" with detail "x" gives "database read error - x". A
     * null title gives the detail alone, and when both are null the message is null.
     */
    static String formatError(OperationResult<?> r) {
        return r.title != null ? (r.detail == null ? r.title : r.title + " - " + r.detail) : r.detail;
    }

    /**
     * Maps the deleted row count to a result: 0 gives status 1, 1 gives true and any other count
     * gives status 11. An exception from opening the database or deleting gives status 3, with the
     * exception's message as the detail.
     */
    public OperationResult<Boolean> removeById(long id) {
        String[] args = { Long.toString(id) };
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int del = db.delete(TABLE_NAME, COL_ID + " = ?", args);
            switch (del) {
                case 0:
                    return new OperationResult<Boolean>(1, "not found", null);
                case 1:
                    return new OperationResult<Boolean>(true);
                default:
                    return new OperationResult<Boolean>(11, "unexpected result", null);
            }
        } catch (Exception ex) {
            return new OperationResult<Boolean>(3, "database delete error", ex.getLocalizedMessage());
        }
    }

    /**
     * A row whose value column is null is reported as not found, the same as a missing id. A
     * decode exception from readMessage lands in the same catch, so it comes back as status 2 like
     * a query failure.
     */
    public <T> OperationResult<T> getById(long id, Class<T> type) {
        Cursor c = null;
        String[] args = { Long.toString(id) };
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.rawQuery("SELECT " + COL_VALUE + " FROM " + TABLE_NAME + " WHERE " + COL_ID + " = ?", args);
            if (c.moveToFirst()) {
                byte[] rawBuffer = c.getBlob(0);
                if (rawBuffer != null) {
                    StreamReader in = new StreamReader(new BufferInputStream(rawBuffer));
                    T v = in.readMessage(type);
                    return new OperationResult<T>(v);
                }
            }
            return new OperationResult<T>(1, "not found", null);
        } catch (Exception e) {
            return new OperationResult<T>(2, "database read error", e.getLocalizedMessage());
        } finally {
            closeQuietly(c);
        }
    }

    /**
     * Pages through the ids of one type in ascending order, using the last id of the previous page
     * as the cursor; Long.MIN_VALUE asks for the first page. For ids 5, 9 and 12 with limit 2, the
     * first call returns [5, 9] and a call with lastId 9 returns [12]; an empty list means there
     * are no more rows.
     */
    public OperationResult<List<Long>> listIds(String type, long lastId, int limit) {
        String limitStr = Integer.toString(limit);
        String sql;
        String[] args;
        if (lastId == Long.MIN_VALUE) {
            sql = "SELECT " + COL_ID + " FROM "+TABLE_NAME+
                    " WHERE " + COL_TYPE + " = ?" +
                    " ORDER BY " + COL_ID + " LIMIT ?";
            args = new String[] { type, limitStr };
        } else {
            sql = "SELECT " + COL_ID + " FROM "+TABLE_NAME+
                    " WHERE " + COL_TYPE + " = ? AND "+ COL_ID + " > ?" +
                    " ORDER BY " + COL_ID + " LIMIT ?";
            args = new String[] { type, Long.toString(lastId), limitStr };
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.rawQuery(sql, args);
            // Preallocation is capped at 128 so a large limit does not reserve a large list up
            // front. A negative limit makes this constructor throw, and the catch reports that as
            // status 2.
            List<Long> keys = new ArrayList<Long>(Math.min(limit, 128));
            while (c.moveToNext()) {
                keys.add(c.getLong(0));
            }
            return new OperationResult<List<Long>>(keys);
        } catch (Exception e) {
            return new OperationResult<List<Long>>(2, "database read error", e.getLocalizedMessage());
        } finally {
            closeQuietly(c);
        }
    }

    /**
     * Returns the id of the row for this type and key, or status 1 when there is none; upsert uses
     * that status to choose insert.
     */
    public OperationResult<Long> findId(String type, String key) {
        String[] args = { type, key };
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.rawQuery("SELECT " + COL_ID + " FROM " + TABLE_NAME + " WHERE " + COL_TYPE + " = ? AND "
                    + COL_KEY + " = ?", args);
            if (c.moveToFirst()) {
                long v = c.getLong(0);
                return new OperationResult<Long>(v);
            }
            return new OperationResult<Long>(1, "not found", null);
        } catch (Exception e) {
            return new OperationResult<Long>(2, "database read error", e.getLocalizedMessage());
        } finally {
            closeQuietly(c);
        }
    }

    /**
     * Uses the same cursor paging as listIds, but over keys in SQLite's text order; an empty
     * lastKey, as AppUtils.empty judges it, asks for the first page. For keys "a", "b" and "c"
     * with limit 2, the first call returns ["a", "b"] and a call with lastKey "b" returns ["c"].
     */
    public OperationResult<List<String>> listKeys(String type, String lastKey, int limit) {
        String limitStr = Integer.toString(limit);
        String sql;
        String[] args;
        if (AppUtils.empty(lastKey)) {
            sql = "SELECT " + COL_KEY + " FROM "+TABLE_NAME+
                    " WHERE " + COL_TYPE + " = ?" +
                    " ORDER BY " + COL_KEY + " LIMIT ?";
            args = new String[] { type, limitStr };
        } else {
            sql = "SELECT " + COL_KEY + " FROM "+TABLE_NAME+
                    " WHERE " + COL_TYPE + " = ? AND "+ COL_KEY + " > ?" +
                    " ORDER BY " + COL_KEY + " LIMIT ?";
            args = new String[] { type, lastKey, limitStr };
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.rawQuery(sql, args);
            List<String> keys = new ArrayList<String>(Math.min(limit, 128));
            while (c.moveToNext()) {
                keys.add(c.getString(0));
            }
            return new OperationResult<List<String>>(keys);
        } catch (Exception e) {
            return new OperationResult<List<String>>(2, "database read error", e.getLocalizedMessage());
        } finally {
            closeQuietly(c);
        }
    }

    /**
     * The value is serialized before the try, so an exception from writeRootMessage reaches the
     * caller instead of becoming a result. On success the result holds the new row id.
     */
    public OperationResult<Long> insert(String type, String key, Writable v) {
        ContentValues values = new ContentValues(3);
        values.put(COL_TYPE, type);
        values.put(COL_KEY, key);

        BufferingWriter out = new BufferingWriter();
        out.writeRootMessage(v);
        byte[] rawBuffer = out.getBuffer().toByteArray();
        values.put(COL_VALUE, rawBuffer);

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // insertOrThrow throws when the row can't be added, for example on an existing
            // (type, key) pair, so that failure becomes an insert error below.
            long id = db.insertOrThrow(TABLE_NAME, null, values);
            return new OperationResult<Long>(id);
        } catch (Exception e) {
            return new OperationResult<Long>(3, "database insert error", e.getLocalizedMessage());
        }
    }

    /**
     * Reads the same way as getById but selects by type and key. A null value column counts as not
     * found, and a decode failure comes back as status 2.
     */
    public <T> OperationResult<T> get(String type, String key, Class<T> cls) {
        Cursor c = null;
        String[] args = { type, key };
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.rawQuery(
                    "SELECT " + COL_VALUE + " FROM " + TABLE_NAME + " WHERE " + COL_TYPE + " = ? AND " + COL_KEY
                            + " = ?", args);
            if (c.moveToFirst()) {
                byte[] rawBuffer = c.getBlob(0);
                if (rawBuffer != null) {
                    StreamReader in = new StreamReader(new BufferInputStream(rawBuffer));
                    T v = in.readMessage(cls);
                    return new OperationResult<T>(v);
                }
            }
            return new OperationResult<T>(1, "not found", null);
        } catch (Exception e) {
            return new OperationResult<T>(2, "database read error", e.getLocalizedMessage());
        } finally {
            closeQuietly(c);
        }
    }

    public void removeByIdAsync(long id, Callback<Boolean> callback) {
        executor.execute(new BooleanByIdTask(this, id, callback));
    }

    public <T> void getByIdAsync(long id, Class<T> cls, Callback<T> callback) {
        executor.execute(new ObjectByIdLoadTask<T>(this, id, cls, callback));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Queues ListKeysTask, which runs listKeys on the worker thread and posts the page to callback
     * on the main thread.
     */
    public void listKeysAsync(String type, String lastKey, int limit, Callback<List<String>> callback) {
        executor.execute(new ListKeysTask(this, type, lastKey, limit, callback));
    }

    /**
     * Queues PutTask, which calls insert rather than upsert, so a pair that already exists reaches
     * the callback as status 3.
     */
    public void putAsync(String type, String key, Writable v, Callback<Long> callback) {
        executor.execute(new PutTask(this, type, key, v, callback));
    }

    public void findIdAsync(String type, String key, Callback<Long> callback) {
        executor.execute(new LookupIdTask(this, type, key, callback));
    }

    public <T> void getAsync(String type, String key, Class<T> cls, Callback<T> callback) {
        executor.execute(new ObjectLoadTask<T>(this, type, key, cls, callback));
    }

    /**
     * Delete by type and key.
     */
    public OperationResult<Boolean> removeByKey(String type, String key) {
        // Maps the row count the same way as removeById, but matches by type and key instead of by
        // id.
        String[] args = { type, key };
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int del = db.delete(TABLE_NAME, COL_TYPE + " = ? AND " + COL_KEY + " = ?", args);
            switch (del) {
                case 0:
                    return new OperationResult<Boolean>(1, "not found", null);
                case 1:
                    return new OperationResult<Boolean>(true);
                default:
                    return new OperationResult<Boolean>(11, "unexpected result", null);
            }
        } catch (Exception ex) {
            return new OperationResult<Boolean>(3, "database delete error", ex.getLocalizedMessage());
        }
    }

    /**
     * Update a data object in the database.
     */
    public OperationResult<Integer> update(String type, String key, Writable v) {
        // Serialization runs before the try, as in insert. Only the value column is replaced, so
        // the id, type and key stay the same and ids from findId or insert remain valid. On
        // success the result value is 1.
        BufferingWriter out = new BufferingWriter();
        out.writeRootMessage(v);
        byte[] rawBuffer = out.getBuffer().toByteArray();
        ContentValues values = new ContentValues(1);
        values.put(COL_VALUE, rawBuffer);
        String[] args = { type, key };
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int updated = db.update(TABLE_NAME, values, COL_TYPE + " = ? AND " + COL_KEY + " = ?", args);
            switch (updated) {
                case 0:
                    return new OperationResult<Integer>(1, "not found", null);
                case 1:
                    return new OperationResult<Integer>(updated);
                default:
                    return new OperationResult<Integer>(11, "unexpected result", null);
            }
        } catch (Exception ex) {
            return new OperationResult<Integer>(3, "database update error", ex.getLocalizedMessage());
        }
    }

    @Override
    public void onPause() {
    }

    public void updateAsync(String type, String key, Writable v, Callback<Integer> callback) {
        executor.execute(new UpdateTask(this, type, key, v, callback));
    }

    public void removeAsync(String type, String key, Callback<Boolean> callback) {
        executor.execute(new BooleanQueryTask(this, type, key, callback));
    }

    /**
     * Chooses between update and insert from findId's status. If the row exists and update
     * succeeds, r is returned, so the value is the existing id; if update fails, its status, title
     * and detail are copied over. Status 1 leads to insert and the new id; any other lookup
     * failure, such as status 2, is returned unchanged and nothing is written.
     */
    public OperationResult<Long> upsert(String type, String key, Writable v) {
        OperationResult<Long> r = findId(type, key);
        if (r.isOk()) {
            OperationResult<Integer> u = update(type, key, v);
            if (!u.isOk()) {
                return new OperationResult<Long>(u.status, u.title, u.detail);
            }
        } else {
            if (r.status == 1) {
                return insert(type, key, v);
            }
        }
        return r;
    }

    @Override
    public void onResume() {
    }

    public void upsertAsync(String type, String key, Writable v, Callback<Long> callback) {
        executor.execute(new LongQueryTask(this, type, key, v, callback));
    }

    @Override
    public void onDestroy() {
        close();
    }

    /**
     * After shutdown, the executor runs tasks already queued but rejects new ones, so an Async
     * call made after close makes execute throw RejectedExecutionException.
     */
    public void close() {
        executor.shutdown();
        dbHelper.close();
    }
}
