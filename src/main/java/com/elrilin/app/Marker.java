package com.elrilin.app;

/**
 * Marker interface without members.
 */
public interface Marker {}
