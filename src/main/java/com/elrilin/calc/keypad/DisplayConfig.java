package com.elrilin.calc.keypad;

/**
 * Display options of the calculator frame.
 */
final class DisplayConfig {

    private DisplayConfig() {
    }

    /**
     * Whether a side panel takes a strip beside the panes in landscape. The frame holds no side
     * panel view, so the toolbar and the panes keep the full width.
     */
    static boolean isSidePanelEnabled() {
        return false;
    }
}
