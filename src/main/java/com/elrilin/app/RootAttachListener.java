package com.elrilin.app;

import com.elrilin.c.a.callbacks.ComponentHost;
import com.elrilin.c.a.callbacks.HostBinder;

/**
 * Registers the ad banner open/close listener with the component host.
 */
class RootAttachListener implements HostBinder {
    final RootLayout rootView;

    /**
     * Binds a ChoiceCallback to the host, so the root layout reacts to open and close events.
     */
    RootAttachListener(RootLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public void bindHost(ComponentHost host) {
        host.onEvent(new ChoiceCallback(this));
    }
}
