package com.elrilin.app;

/**
 * General listener of a complete lifecycle.
 */
public interface FullLifecycle extends LifecycleListener {

}
