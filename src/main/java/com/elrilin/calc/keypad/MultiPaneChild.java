package com.elrilin.calc.keypad;

/**
 * A pane hosted by MultiPaneView. attach and detach bracket its time as the active pane; the id
 * selects its listener stack.
 */
public interface MultiPaneChild {
    
    void attach(MultiPaneView parent);
    
    void detach(MultiPaneView parent);
    
    int getMultiPaneChildId();
    
}
