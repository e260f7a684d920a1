package com.elrilin.app;

import android.os.Bundle;

/**
 * General listener of a full lifecycle.
 */
public interface LifecycleListener {

    /**
     * Receives the creation data Bundle, which may be null.
     */
    void onCreate(Bundle data);
    void onPause();
    void onResume();
	void onDestroy();

}
