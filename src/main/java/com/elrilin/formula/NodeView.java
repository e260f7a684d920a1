package com.elrilin.formula;

import com.elrilin.model.Asset;
import com.elrilin.model.Document;
import java.util.List;

/**
 * Synchronized view over a {@link Document} that exposes its properties.
 */
public class NodeView {

    private final Document core;

    /**
     * A null document is rejected here, so every method can use core without checks.
     */
    public NodeView(Document input) {
        if (input == null) {
            throw new IllegalArgumentException();
        }
        core = input;
    }

    /**
     * Returns the current {@link Document}.
     *
     * @return The {@link Document} instance.
     */
    public synchronized Document getCore() {
        return core;
    }

    /**
     * Sets the name.
     *
     * @param name
     */
    public synchronized void setName(String name) {
            // Synchronized methods lock this view, not the document, so code that writes the
            // document directly is not excluded.
            core.summary = name;
    }

    /**
     * Sets whether this document is locked.
     *
     * @param flag
     */
    public synchronized void setLocked(boolean flag) {
            if (flag) {
                // Three flags share the document's version field: 0x40 locked, 0x80 collapsed, 2
                // enabled. Each setter touches only its own bit.
                core.version |= 0x40;
            } else {
                core.version &= ~0x40;
            }
    }

    /**
     * Returns the name, setting it to "default" if none is set.
     *
     * @return the name
     */
    public synchronized String getName() {
            // Reading the name writes the default into the document, so after the first call
            // summary is never null.
            if (core.summary == null) {
                core.summary = "default";
            }
            return core.summary;
    }

    /**
     * Sets the mode.
     *
     * @param mode
     */
    public synchronized void setMode(String mode) {
            core.url = mode;
    }

    /**
     * Sets whether this document is collapsed.
     *
     * @param flag
     */
    public synchronized void setCollapsed(boolean flag) {
            if (flag) {
                core.version |= 0x80;
            } else {
                core.version &= ~0x80;
            }
    }

    /**
     * Returns the mode, setting it to "flat" if none is set.
     *
     * @return the mode
     */
    public synchronized String getMode() {
            if (core.url == null) {
                // As with the name, the first read stores "flat" in the document's url field.
                core.url = "flat";
            }
            return core.url;
    }

    /**
     * Sets whether this document is enabled.
     *
     * @param flag
     */
    public synchronized void setEnabled(boolean flag) {
            if (flag) {
                core.version |= 2;
            } else {
                core.version &= ~2;
            }
    }

    /**
     * Returns the document's items.
     */
    public synchronized List<Asset> getNodes() {
            // The lock covers only this call; anything done with the returned list afterwards is
            // outside this view's lock.
            return core.getItems();
    }

    /**
     * Removes all of the document's items.
     */
    public synchronized void clearNodes() {
            core.getItems().clear();
    }

    /**
     * Returns whether this document is locked.
     *
     * @return locked
     */
    public synchronized boolean isLocked() {
        return ((core.version & 0x40) != 0);
    }

    /**
     * Returns whether this document is collapsed.
     *
     * @return collapsed
     */
    public synchronized boolean isCollapsed() {
        return ((core.version & 0x80) != 0);
    }

    /**
     * Returns whether this document is enabled.
     *
     * @return enabled
     */
    public synchronized boolean isEnabled() {
        return ((core.version & 2) != 0);
    }

    /**
     * Returns the document's limit.
     */
    public synchronized int getCount() {
        return core.limit;
    }
}
