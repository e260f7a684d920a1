package com.elrilin.zipcalc;

/**
 * Color resource identifiers.
 */
public final class ColorIds {
}
