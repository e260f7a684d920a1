package app.util;

/**
 * A globally accessible boolean.
 *
 */
public class FlagHolder {
    /**
     * The flag.
     */
    private static volatile boolean enabled;

    private FlagHolder() {
        // Utility class.
    }

    /**
     * Set the state of this holder.
     *
     * @param flag the new state.
     */
    public static void setEnabled(boolean flag) {
        // The field is volatile, so a value set in one thread is seen by later reads in any
        // thread.
        enabled = flag;
    }

    /**
     * What's the current state?
     *
     * @return the current state.
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
