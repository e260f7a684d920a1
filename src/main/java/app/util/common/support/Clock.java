package app.util.common.support;

/**
 * Source of the current time.
 */
public final class Clock {

    private Clock() {
    }

    /**
     * @return the current time in milliseconds since the epoch.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
