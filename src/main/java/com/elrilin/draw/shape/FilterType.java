/*
 * Maps 16 filter kinds to the integers 1 through 16 used in the stream. size() returns the stored
 * number, and fromValue is the reverse lookup that FilterEffect uses when it decodes field 1. The
 * two directions agree only while each constant's constructor argument matches its case in
 * fromValue, so adding a constant needs both edits.
 */
package com.elrilin.draw.shape;

import app.codec.writer.Sized;

public enum FilterType implements Sized {
    COLOR(1),
    CONVOLVE(2),
    BRIGHTNESS_CONTRAST(3),
    GRAYSCALE(4),
    THRESHOLD(5),
    POSTERIZE(6),
    INVERT(7),
    COLOR_BALANCE(8),
    TINT(9),
    SEPIA(10),
    BLUR(11),
    MOTION_BLUR(12),
    SHARPEN(13),
    EMBOSS(14),
    VIGNETTE(15),
    TEMPERATURE(16);

    private final int value;

    FilterType(int value) {
        this.value = value;
    }

    /**
     * Returns the stored number; for example, BLUR gives 11.
     */
    @Override
    public int size() {
        return value;
    }

    /**
     * Finds the constant through an explicit switch instead of the order of values(), so
     * reordering the declarations does not change decoding. For example, 11 returns BLUR.
     */
    public static FilterType fromValue(int value) {
        FilterType result;
        switch (value) {
            case 1:
                result = COLOR;
                break;
        case 2:
                result = CONVOLVE;
                break;
            case 3:
                result = BRIGHTNESS_CONTRAST;
                break;
            case 4:
                result = GRAYSCALE;
                break;
            case 5:
                result = THRESHOLD;
                break;
            case 6:
                result = POSTERIZE;
                break;
            case 7:
                result = INVERT;
                break;
            case 8:
                result = COLOR_BALANCE;
                break;
            case 9:
                result = TINT;
                break;
            case 10:
                result = SEPIA;
                break;
            case 11:
                result = BLUR;
                break;
            case 12:
                result = MOTION_BLUR;
                break;
            case 13:
                result = SHARPEN;
                break;
            case 14:
                result = EMBOSS;
                break;
            case 15:
                result = VIGNETTE;
                break;
            case 16:
                result = TEMPERATURE;
                break;
            default:
                // Reached for 0, for negatives and for anything above 16, and the message includes
                // the rejected value.
                throw new IllegalArgumentException("No FilterType element defined for value (" + value + ")");
        }
        return result;
    }
}
