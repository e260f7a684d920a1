/*
 * Immutable numeric result that pairs an integer kind with a double. Kind 0 holds an ordinary
 * number, and the shared constants give kinds 1 to 7 with NaN or an infinity. fromDouble maps a
 * raw double onto those constants for NaN, the infinities and zero, and makes a new kind 0
 * instance otherwise.
 */
package com.elrilin.formula;

public final class NumericValue {
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;

    public static final NumericValue ZERO = new NumericValue(0.0);
    public static final NumericValue NAN = new NumericValue(KIND_1, Double.NaN);
    public static final NumericValue POSITIVE_INFINITY = new NumericValue(KIND_2, Double.POSITIVE_INFINITY);
    public static final NumericValue NEGATIVE_INFINITY = new NumericValue(KIND_3, Double.NEGATIVE_INFINITY);
    /**
     * Kinds 4 to 7 all carry NaN, so only the kind field tells them apart; reading number alone
     * cannot.
     */
    public static final NumericValue NAN_KIND_4 = new NumericValue(KIND_4, Double.NaN);
    public static final NumericValue NAN_KIND_5 = new NumericValue(KIND_5, Double.NaN);
    public static final NumericValue NAN_KIND_6 = new NumericValue(KIND_6, Double.NaN);
    public static final NumericValue NAN_KIND_7 = new NumericValue(KIND_7, Double.NaN);
    /** The error kinds that Calculator.formatResult shows as ovfl, div0 and err. */
    public static final NumericValue OVERFLOW = NAN_KIND_5;
    public static final NumericValue DIVISION_BY_ZERO = NAN_KIND_6;
    public static final NumericValue UNSUPPORTED = NAN_KIND_7;
    public static final NumericValue PI = new NumericValue(KIND_0, Math.PI);
    public static final NumericValue E = new NumericValue(KIND_0, Math.E);
    public static final NumericValue NEGATIVE_PI = new NumericValue(KIND_0, -Math.PI);
    public static final NumericValue NEGATIVE_E = new NumericValue(KIND_0, -Math.E);

    public final int kind;
    public final double number;

    public NumericValue(double value) {
        this.kind = KIND_0;
        this.number = value;
    }

    /**
     * The int argument becomes the kind, not the number: new NumericValue(5) is kind 5 holding
     * 0.0, while new NumericValue(5.0) is kind 0 holding 5.0.
     */
    public NumericValue(int value) {
        this.kind = value;
        this.number = 0.0;
    }

    public NumericValue(int kind, double value) {
        this.kind = kind;
        this.number = value;
    }

    public static NumericValue fromDouble(double value) {
        // value != value holds only for NaN. The zero test also matches -0.0, so -0.0 returns ZERO
        // too.
        if (value != value) {
            return NAN;
        } else if (Double.isInfinite(value)) {
            return value >= 0.0 ? POSITIVE_INFINITY : NEGATIVE_INFINITY;
        } else if (value == 0.0) {
            return ZERO;
        } else {
            return new NumericValue(KIND_0, value);
        }
    }

    public boolean isKindZero() {
        return this.kind == KIND_0;
    }
}
