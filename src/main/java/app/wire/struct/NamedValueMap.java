package app.wire.struct;

import java.util.LinkedHashMap;

/**
 * Named values keyed by their names, in insertion order.
 */
public class NamedValueMap extends LinkedHashMap<String, NamedValue> {
    private static final long serialVersionUID = 1L;

    public NamedValueMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }
}
