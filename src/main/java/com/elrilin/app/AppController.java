package com.elrilin.app;

import android.content.res.Configuration;
import android.os.Bundle;

import com.elrilin.font.result.storage.FileStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of an AppActivity. It gets the activity's lifecycle and hands each step on to its
 * listeners, in the order they were added.
 */
public abstract class AppController {

    /**
     * The activity this controls.
     */
    protected final AppActivity appActivity;

    private final List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    public AppController(AppActivity activity) {
        appActivity = activity;
    }

    public AppActivity getActivity() {
        return appActivity;
    }

    public AppActivity getContext() {
        return appActivity;
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    protected void onCreate(Bundle savedState) {
        for (LifecycleListener l : listeners) {
            l.onCreate(savedState);
        }
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    protected void onResume() {
        for (LifecycleListener l : listeners) {
            l.onResume();
        }
    }

    protected void onPause() {
        for (LifecycleListener l : listeners) {
            l.onPause();
        }
    }

    protected void onDestroy() {
        for (LifecycleListener l : listeners) {
            l.onDestroy();
        }
    }

    /**
     * @return true if the back press was handled; false lets the activity go back.
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * @return the file storage of the named realm; null here, where the controller has no realms.
     */
    public FileStorage getStorage(String realm) {
        return null;
    }

    public void runOnUi(Runnable r) {
        appActivity.runOnUiThread(r);
    }

    public void runInBackground(Runnable r) {
        appActivity.runInBackground(r);
    }
}
