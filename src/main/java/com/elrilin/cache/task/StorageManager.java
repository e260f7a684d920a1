/*
 * Ties one KeyValueStore to the activity lifecycle. onCreate builds the store with the activity as
 * its Context, and the other callbacks forward to it. The field is volatile so that getStore on
 * other threads sees the new store; before onCreate, getStore returns null.
 */
package com.elrilin.cache.task;

import android.os.Bundle;

import com.elrilin.app.AppActivity;
import com.elrilin.app.FullLifecycle;

public class StorageManager implements FullLifecycle {
    private final AppActivity config;
    private volatile KeyValueStore store;

    public StorageManager(AppActivity config) {
        this.config = config;
    }

    public KeyValueStore getStore() {
        return store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        store = new KeyValueStore(config);
        store.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        store.onPause();
    }

    @Override
    public void onResume() {
        store.onResume();
    }

    @Override
    public void onDestroy() {
        store.onDestroy();
    }
}
