package app.util;

import java.util.List;

/**
 * A weakly referenced string reference.
 */
public final class InternedString implements CharSequence, Comparable {
    /**
     * One table serves every instance, so each distinct string maps to at most one live
     * InternedString at a time.
     */
    private static final SegmentedTable table = new SegmentedTable();
    /**
     * String value held by the string, never {@code null}.
     */
    private final String value;

    /**
     * Creates an instance wrapping the given string.
     */
    InternedString(String string) {
        // Instances come from the table's intern, which reuses a live instance for an equal
        // string.
        this.value = string;
    }

    /**
     * Return the number of values currently in the pool.
     */
    public static int count() {
        return table.count();
    }

    /**
     * Returns {@code true} if a {@link InternedString} entry for the specified {@link String} is in the pool.
     *
     * @throws NullPointerException If the given value is {@code null}.
     */
    public static boolean contains(String value) {
        return table.contains(value);
    }

    /**
     * Returns a {@link InternedString} instance for the specified {@link String} in the pool.
     *
     * @throws NullPointerException If the given value is {@code null}.
     */
    public static InternedString intern(String value) {
        return table.lookup(value);
    }

    public static List<InternedString> all() {
        return table.snapshot();
    }

    /**
     * Internal implementation of {@link #compareTo(Object)}.
     */
    public int compareValue(InternedString o) {
        return value.compareTo(o.value);
    }

    /**
     * Returns the string value.
     */
    public String getValue() {
        return value;
    }

    @Override
    public char charAt(int p0) {
        return value.charAt(p0);
    }

    @Override
    public int compareTo(Object p0) {
        // Any argument that is not an InternedString throws ClassCastException.
        return compareValue((InternedString)p0);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is enough here because intern hands out the same instance for equal strings
        // while that instance is reachable.
        return this == o;
    }

    @Override
    public int hashCode() {
        // This uses the String hash, which stays consistent with identity-based equals.
        return value.hashCode();
    }

    @Override
    public int length() {
        return value.length();
    }

    @Override
    public CharSequence subSequence(int p0, int p1) {
        return value.subSequence(p0, p1);
    }

    @Override
    public String toString() {
        return value;
    }
}
