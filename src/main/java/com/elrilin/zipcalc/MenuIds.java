package com.elrilin.zipcalc;

/**
 * Menu identifiers.
 */
public final class MenuIds {
}
