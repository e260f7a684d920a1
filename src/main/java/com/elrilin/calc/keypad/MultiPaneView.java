/*
 * Hosts four panes in one area, all stacked at the same full-size bounds with only the active one
 * shown, and switches between them by ids 0 to 3. A switch detaches and hides the old pane, shows
 * and attaches the new one, then calls the toolbar's onShow through the top frame. Each pane id
 * also owns an ActionStack. The constructor gives the history, help and settings panes an action
 * that returns to the calculator pane. execute() runs the stack of whichever pane is active, which
 * makes this view an Action itself.
 */
package com.elrilin.calc.keypad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.elrilin.keypad.SettingsPanel;
import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.Action;
import com.elrilin.ui.widget.ActionStack;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MultiPaneView extends CalcViewGroup implements Action {
    private final MainFrame topFrame;
    final SplitPaneView calculatorPane;
    private final HistoryView historyPane;
    private final HelpView helpPane;
    private final SettingsPanel settingsPane;
    private final Map<Integer, ActionStack> paneListeners = new HashMap<Integer, ActionStack>(4);
    private volatile MultiPaneChild activePane;
    
    MultiPaneView(Context context, AppActivity calcApp, MainFrame tf) {
        super(context, calcApp);
        this.topFrame = tf;
        calculatorPane = new SplitPaneView(context, calcApp);
        addView(calculatorPane);
        historyPane = new HistoryView(context, calcApp);
        addView(historyPane);
        helpPane = new HelpView(context, calcApp);
        addView(helpPane);
        // The settings pane is built from the calculator pane's controller, so the calculator pane
        // has to exist first.
        settingsPane = new SettingsPanel(context, calcApp, calculatorPane.getPaneController());
        addView(settingsPane);
        // The calculator pane starts active and the other panes start hidden; its attach call
        // comes last, after the stacks and listeners are in place.
        activePane = calculatorPane;
        hideView(historyPane);
        hideView(helpPane);
        hideView(settingsPane);
        // One stack exists per fixed pane id; setPaneListener can still add stacks for other ids.
        paneListeners.put(0, new ActionStack());
        paneListeners.put(1, new ActionStack());
        paneListeners.put(2, new ActionStack());
        paneListeners.put(3, new ActionStack());
        setPaneListener(historyPane, new HistoryPaneTapListener(this));
        setPaneListener(helpPane, new HelpPaneTapListener(this));
        setPaneListener(settingsPane, new SettingsPaneTapListener(this));
        activePane.attach(this);
    }
    
    /**
     * Maps ids 0 to 3 to the four panes; any other id falls back to the calculator pane, so
     * setActivePane(7) shows it.
     */
    private MultiPaneChild paneForId(int id) {
        switch (id) {
        case 0:
            return calculatorPane;
        case 1:
            return historyPane;
        case 2:
            return helpPane;
        case 3:
            return settingsPane;
        default:
            return calculatorPane;
        }
    }
    
    /**
     * Uses pop, so the action is taken off the pane's stack rather than just read; returns null
     * when no stack exists for the pane's id.
     */
    public Action getPaneListener(MultiPaneChild pane) {
        int id = pane.getMultiPaneChildId();
        ActionStack listeners = paneListeners.get(id);
        return listeners == null ? null : listeners.pop();
    }
    
    @Override
    protected String getLogTag() {
        return "MP";
    }
    
    /**
     * Creates the stack on first use for an unknown id, then pushes the action onto it.
     */
    public void setPaneListener(MultiPaneChild pane, Action action) {
        int id = pane.getMultiPaneChildId();
        ActionStack listeners = paneListeners.get(id);
        if (listeners == null) {
            listeners = new ActionStack();
            paneListeners.put(id, listeners);
        }
        listeners.push(action);
    }
    
    @Override
    public void onShow() {
        super.onShow();
        invalidate();
        refreshTree();
        requestLayout();
    }
    
    /**
     * Empties the pane's stack; a pane id with no stack is ignored.
     */
    public void clearPaneListener(MultiPaneChild pane) {
        int id = pane.getMultiPaneChildId();
        ActionStack listeners = paneListeners.get(id);
        if (listeners != null) {
            listeners.clear();
        }
    }
    
    /**
     * Runs the active pane's stack and returns its result, or false when that id has no stack.
     */
    @Override
    public boolean execute() {
        ActionStack listeners = paneListeners.get(getActivePaneId());
        return listeners != null ? listeners.execute() : false;
    }
    
    public MultiPaneChild getActivePane() {
        return activePane;
    }
    
    public int getActivePaneId() {
        return activePane.getMultiPaneChildId();
    }
    
    public SplitPaneView getCalculatorPane() {
        return calculatorPane;
    }
    
    public HelpView getHelpPane() {
        return helpPane;
    }
    
    public HistoryView getHistoryPane() {
        return historyPane;
    }
    
    public SettingsPanel getSettingsPane() {
        return settingsPane;
    }
    
    public MainFrame getTopFrame() {
        return topFrame;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child gets the same full bounds, and visibility alone decides which pane is seen.
        int w = r - l;
        int h = b - t;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(0, 0, w, h);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Hidden panes are measured too, with the parent's own specs, before the group measures
        // itself.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Does nothing when the id maps to the pane already active. The casts to View rely on each
     * pane from paneForId being a View.
     */
    public void setActivePane(int id) {
        MultiPaneChild pane = paneForId(id);
        if (pane != activePane) {
            // The old pane is detached before it is hidden, and the new one is attached after it
            // is shown, so only the visible pane is attached.
            activePane.detach(this);
            hideView((View) activePane);
            activePane = pane;
            showView((View) pane);
            pane.attach(this);
            topFrame.getActivityBar().onShow();
            invalidate();
            requestLayout();
        }
    }
    
}
