package app.util.common.support;

/**
 * Holder of hidden constant strings. It holds none here, so every slot is empty.
 */
public final class StringTable {

    /**
     * @param i the slot.
     * @return the string in that slot; null, as no slot holds one.
     */
    public String get(int i) {
        return null;
    }
}
