package app.util;

/**
 * An action that does nothing; subclass and override {@link #run()}.
 *
 */
public class NoOpTask {
    /**
     * Does nothing by default.
     */
    public void run() {
        // Override as necessary.
    }
}
