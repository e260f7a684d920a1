/*
 * Holder class that declares no ids at all.
 */
package com.elrilin.app;

public final class EmptyIds {
}
