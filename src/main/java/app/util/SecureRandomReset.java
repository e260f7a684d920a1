package app.util;

/**
 * Releases the shared random generator of {@link Uuid} on cleanup.
 */
final class SecureRandomReset extends ResourceRegistry {

    @Override
    protected void cleanup() {
        // random is volatile, so later reads in any thread see the null.
        Uuid.random = null;
    }
}
