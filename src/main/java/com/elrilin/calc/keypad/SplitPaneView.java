/*
 * Divides the calculator pane vertically into the result pane on top and the keyboard below, and
 * both share one KeyboardController created here. The split gives 32% of the height to the top and
 * the rest to the bottom. It reports multi-pane child id 0, the index MainToolbar uses for the
 * calculator button, and reshows itself when attached.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;

import com.elrilin.app.AppActivity;

class SplitPaneView extends CalcViewGroup implements MultiPaneChild {
    private final KeyboardController paneController;
    private final ResultPaneView topPane;
    private final KeyboardView bottomPane;

    SplitPaneView(Context context, AppActivity appActivity) {
        super(context, appActivity);
        // Created before the children because both receive it in their constructors.
        paneController = new KeyboardController(calcApp, this);

        topPane = new ResultPaneView(context, appActivity, paneController);
        addView(topPane);

        bottomPane = new KeyboardView(context, appActivity, paneController);
        addView(bottomPane);
    }

    private float getTopRatio() {
        return 0.32f;
    }

    private float getBottomRatio() {
        return 0.68f;
    }

    @Override
    public void attach(MultiPaneView paneView) {
        // Attaching reshows the whole split so both panes refresh; detaching needs no work.
        onShow();
    }

    @Override
    public void detach(MultiPaneView paneView) {

    }

    KeyboardController getPaneController() {
        return paneController;
    }

    @Override
    public int getMultiPaneChildId() {
        return 0;
    }

    KeyboardView getBottomPane() {
        return bottomPane;
    }

    ResultPaneView getTopPane() {
        return topPane;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        invalidate();
        refreshTree();
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;

        int y = 0;

        // The bottom pane takes the remainder rather than a separate 68%, so rounding leaves no
        // gap: a height of 1001 gives 320 and 681.
        int topPaneHeight = Math.round(getTopRatio() * height);
        topPane.layout(0, y, 0 + width, y + topPaneHeight);
        y += topPaneHeight;
        bottomPane.layout(0, y, 0 + width, y + height - topPaneHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with AT_MOST the same top height and remainder used in onLayout,
        // while this view always reports the full spec size.
        int topPaneHeight = Math.round(height * getTopRatio());

        measureChild(topPane, MeasureSpec.AT_MOST | width,
                MeasureSpec.AT_MOST | topPaneHeight);
        measureChild(bottomPane, MeasureSpec.AT_MOST | width,
                MeasureSpec.AT_MOST | (height - topPaneHeight));

        setMeasuredDimension(width, height);
    }
}
