package com.elrilin.zipcalc;

/**
 * Automatic constants holder.
 */
public final class BuildConfig {

    /**
     * Whether this is a debug build.
     */
    public static final boolean DEBUG = false;
}
