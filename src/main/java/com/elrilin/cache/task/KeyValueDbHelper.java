/*
 * Opens the SQLite file tkv.db at schema version 1 and, when that file is first created, builds
 * its single table tkv. Each row of the table holds an integer _id, a text pair t and k, and a
 * BLOB v.
 */
package com.elrilin.cache.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class KeyValueDbHelper extends SQLiteOpenHelper {

    final KeyValueStore cache;

    public KeyValueDbHelper(final KeyValueStore cache, final Context context) {
        super(context,
                "tkv.db",
                null,
                1);
        this.cache = cache;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // UNIQUE (t,k) allows at most one row per t and k pair, so a plain second insert of the
        // same pair violates the constraint.
        db.execSQL("CREATE TABLE tkv (_id INTEGER PRIMARY KEY, t VARCHAR(32), k VARCHAR(64), v BLOB,  UNIQUE (t,k))");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
}
