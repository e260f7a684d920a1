/*
 * Declares a keyed container of per-locus caches with an open, flush and close lifecycle, and a
 * per-locus priority that the registry compares to choose among sources.
 */
package app.cache;

import app.protocol.Identifier;
import app.util.Uuid;

/**
 * Collection of locus indexers
 */
public interface Source {

    /**
     * SourceRegistryImpl compares these numerically, so the order NONE < LOW < MEDIUM < HIGH
     * matters.
     */
    int PRIORITY_NONE = 0;
    int PRIORITY_LOW = 1;
    int PRIORITY_MEDIUM = 2;
    int PRIORITY_HIGH = 3;

    int getPriority(Identifier locus);

    SourceRegistry getRegistry();

    void setReadOnly(boolean readOnly);

    LocusSource getLocusCache(Identifier locus);

    Uuid getKey();

    boolean isOpen();

    boolean containsLocus(Identifier locus);

    boolean isDirty();

    LocusSource createLocusCache(Identifier locus);

    void open();

    void flush();

    void close();

    boolean isDisposed();

}
