/*
 * Action that MultiPaneView pushes for the help pane: executing it switches back to the calculator
 * pane and reports the action as handled.
 */
package com.elrilin.calc.keypad;

import com.elrilin.ui.widget.Action;

class HelpPaneTapListener implements Action {
    final MultiPaneView multiPane;
    
    HelpPaneTapListener(MultiPaneView multiPane) {
        this.multiPane = multiPane;
    }
    
    @Override
    public boolean execute() {
        int id = multiPane.calculatorPane.getMultiPaneChildId();
        multiPane.setActivePane(id);
        return true;
    }
    
}
