package com.elrilin.g.calculator;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrilin.app.AppActivity;
import com.elrilin.font.result.OperationResult;
import com.elrilin.cache.task.KeyValueStore;
import com.elrilin.d.message.Header;
import com.elrilin.d.message.LocusChoice;
import com.elrilin.d.message.SpaceInfo;

import app.errors.ImpossibleException;
import app.util.ByteCodec;
import app.util.Codecs;

import java.security.SecureRandom;

/**
 * Tracks application installations by version. On first run, creates a
 * new installation record with a key derived from the install time.
 * When the version code changes, the record is refreshed.
 */
class InstallTracker {

    private final AppActivity host;
    /**
     * Volatile because background tasks and isEnabled both read and write these flags from
     * different threads.
     */
    private volatile boolean resolved;
    private volatile boolean cachedResult;

    InstallTracker(AppActivity host) {
        this.host = host;
    }

    private CalculatorActivity getCalculatorActivity() {
        return (CalculatorActivity) host.getAppController();
    }

    /**
     * Looking up our own package is not expected to fail, so the checked exception is rethrown as
     * an unchecked one.
     */
    private PackageInfo currentPackageInfo() {
        try {
            return host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            throw new ImpossibleException(ex);
        }
    }

    @SuppressLint("TrulyRandom")
    private void recordInstallInfo() {
        final long now = System.currentTimeMillis();
        // Key derived from the inverted timestamp
        final String key = Codecs.toHexUpper(ByteCodec.toBytes(Long.MAX_VALUE - now));
        PackageInfo pkgInfo = currentPackageInfo();

        KeyValueStore store = host.getStore();
        OperationResult<Header> existing = store.get("inst", "latest", Header.class);
        Header info = null;
        String oldVersionName = null;

        if (!existing.isOk()) {
            // First install: create new record
            info = new Header();
            // All 33 bytes are random except the first, which is overwritten after filling.
            final byte[] keyBytes = new byte[33];
            new SecureRandom().nextBytes(keyBytes);
            keyBytes[0] = 5;
            host.getSharedPreferences("main_prefs", 0).edit().putString("install_id", Codecs.encodeBase64(keyBytes)).apply();
            info.keyData = keyBytes;
            info.notBefore = now;
            info.issuedAt = now;
            // issuer, keySize and issuedAt are set only here; later updates leave them at their
            // first-install values.
            info.issuer = info.subject = pkgInfo.versionName;
            info.keySize = info.version = pkgInfo.versionCode;
            store.insert("inst", key, info);
            store.insert("inst", "latest", info);
        } else {
            info = existing.value;
            // An unchanged version code means nothing is written at all.
            if (info.version == pkgInfo.versionCode) {
                // Same version, no change needed
                return;
            }
            // App was updated: update version fields in existing record
            oldVersionName = info.subject;
            info.version = pkgInfo.versionCode;
            info.subject = pkgInfo.versionName;
            info.notBefore = now;
            // The updated record is stored under the new time key and also replaces "latest".
            store.insert("inst", key, info);
            store.update("inst", "latest", info);
        }

        SpaceInfo entry = new SpaceInfo();
        entry.title = host.getAppConfig().getAppName();
        entry.subtitle = info.subject;
        entry.details = host.getDeviceInfo();
        entry.summary = oldVersionName;
        entry.createdAt = now;
        host.getServices().getSender().enqueuePriority(new LocusChoice(entry));
    }

    /** Looks up the latest install record once and caches the outcome. */
    boolean hasStoredRecord() {
        if (resolved) {
            return cachedResult;
        }
        // Only the first call reaches the store; later calls return the cached value, which
        // hasVersionChanged may also change.
        OperationResult<Long> result = host.getStore().findId("inst", "latest");
        resolved = true;
        boolean outcome = result.isFailure();
        cachedResult = outcome;
        return outcome;
    }

    /** Returns true if no record exists or the app version has changed. */
    boolean hasVersionChanged() {
        OperationResult<Header> result = host.getStore().get("inst", "latest", Header.class);
        // Marks the cache resolved, so hasStoredRecord stops querying the store; the cached flag
        // is set as hasStoredRecord would set it, false for a found record and true otherwise.
        resolved = true;
        if (result.isOk()) {
            cachedResult = false;
        } else {
            cachedResult = true;
            // A missing record counts as a version change.
            return true;
        }

        return currentPackageInfo().versionCode != result.value.version;
    }

    /** Records the installation if this is the first run or after an update. */
    void recordInstall() {
        recordInstallInfo();
    }
}
