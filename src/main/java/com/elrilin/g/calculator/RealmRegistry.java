package com.elrilin.g.calculator;

import android.os.Bundle;

import com.elrilin.app.LifecycleListener;
import com.elrilin.font.result.storage.FileStorage;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages file-system storage areas (realms). Each realm maps to an
 * on-disk directory and is created lazily on first access.
 */
public class RealmRegistry implements LifecycleListener {

    public static final String CONFIG_DIR_REALM = "config-dir";

    /**
     * getRealm locks on this map itself, which is the same monitor the synchronized wrapper uses
     * internally.
     */
    private final Map<String, FileStorage> realms = Collections.synchronizedMap(new HashMap<String, FileStorage>(16));
    private final CalculatorActivity activity;

    RealmRegistry(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedState) {
    }

    @Override
    public void onPause() {
        // Dropping the cached storages means the next getRealm call builds them again.
        realms.clear();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    /** Returns true if the host activity is ready. */
    private boolean isHostReady() {
        return activity.getActivity().isStorageReady();
    }

    /**
     * Creates a new FileStorage realm for the given identifier.
     * Supported realms:
     * <ul>
     *   <li>{@code config-dir} - Directory in app's files dir for config files.</li>
     *   <li>{@code font-lib-cfg} - "fonts/cfg" in the files dir, for the user font inventory.</li>
     *   <li>{@code font-lib-user} - "fonts/user" in the files dir, for imported fonts.</li>
     *   <li>{@code font-import} - "fonts" in the app's external files dir, where the user puts
     *   font files and packages to import.</li>
     * </ul>
     */
    private FileStorage createRealm(String realm) {
        switch (realm) {
            case CONFIG_DIR_REALM: {
                String path = getFilesDirPath();
                if (path == null) return null;
                return new FileStorage(activity.getActivity(), new File(path), false);
            }
            case FileStorage.DIR_CONFIG:
            case FileStorage.DIR_USER: {
                String path = getFilesDirPath();
                if (path == null) return null;
                String dir = FileStorage.DIR_USER.equals(realm) ? "fonts/user" : "fonts/cfg";
                return new FileStorage(activity.getActivity(), new File(path, dir), false);
            }
            case FileStorage.DIR_IMPORT: {
                File dir = activity.getActivity().getExternalFilesDir("fonts");
                if (dir == null) return null;
                return new FileStorage(activity.getActivity(), dir, true);
            }
        }
        // Any other name throws, and getRealm lets the exception propagate.
        throw new IllegalArgumentException("unknown realm");
    }

    /** Returns the path to the app's internal files directory. */
    private String getFilesDirPath() {
        return activity.getActivity().getFilesDir().getAbsolutePath();
    }

    /**
     * Gets or creates a realm by identifier while holding the map's lock.
     */
    public FileStorage getRealm(String realm) {
        Map<String, FileStorage> map = realms;
        // Holding the lock across creation means two threads never build the same realm twice.
        synchronized (map) {
            FileStorage r = map.get(realm);
            if (r == null) {
                r = createRealm(realm);
                // A null result is stored too, but since get then yields null, the next call tries
                // again.
                map.put(realm, r);
            }
            return r;
        }
    }
}
