/*
 * Implements the history pane (pane id 1): an ObservableScrollView wrapping a HistoryListView,
 * which holds one HistoryEntryView per calculator history entry plus a trailing EmptyHistoryView.
 * Rows are rebuilt from the engine's history on construction and on every onShow, which attach and
 * configuration changes call. HistoryListView.onMeasure writes the package-private geometry
 * fields, and the rows read them during their own measure and layout. The paints, bounds and
 * metrics are shared by the rows and by HistoryStyle.
 */
package com.elrilin.calc.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elrilin.app.AppActivity;
import com.elrilin.formula.Calculator;
import com.elrilin.model.Asset;
import com.elrilin.model.Catalog;
import com.elrilin.ui.widget.ObservableScrollView;

import java.util.List;

class HistoryView extends CalcViewGroup implements MultiPaneChild {
	
	private static final int ALPHA_ZERO = (int)(0.0f * 255);
	
	private static final int COLOR_PRIMARY_DARK = 0xFFE0E0E0;
	private static final int COLOR_PRIMARY = 0xFFE0E0E0;
	private static final int COLOR_SURFACE_DARK = 0xFFF0F0F0;
	private static final int COLOR_SURFACE = 0xFFF0F0F0;
	private static final int COLOR_BLACK = 0xFF000000;
	
	private static final int TEXT_SIZE = 18;
	private static final int TEXT_SIZE_LARGE = 18;
	private static final int TEXT_SIZE_XL = 20;
	
	private static final int PAD_LARGE = 2;
	private static final int PAD_MEDIUM = 2;
	private static final int PAD_SMALL = 2;

	private static final float SCALE_RATIO = 0.4f;
	private static final float TEXT_RATIO = 0.66667f;
	
	private static final int RADIUS_ZERO = 0;
	
	private static final int INNER_PADDING = 8;
	
	private static final int STROKE_WIDTH = 2;
	private static final int BORDER_WIDTH = 2;
	private static final int ICON_SIZE = 3; 
	private static final int DIVIDER_WIDTH = BORDER_WIDTH;

	private static final int SMALL_PADDING = 2 * BORDER_WIDTH;
	
	private static final int PADDING_TOP_UNUSED = 12;
	private static final int MAX_ROWS_UNUSED = 18;
	
	private static final float COLUMN_FRACTION = 0.33f;

	private static final int ROW_HEIGHT = 48;

	private static final int MIN_LABEL_WIDTH = 140;
	private static final int MAX_LABEL_WIDTH = 240;
	private static final int MARGIN_LEFT = 0;
	private static final int MARGIN_TOP = 0;

	/**
	 * Typefaces shared by the rows and by HistoryStyle: normal for the resting state and bold for
	 * pressed.
	 */
	static final Typeface NORMAL_TYPEFACE = Typeface.DEFAULT;
	static final Typeface BOLD_TYPEFACE = Typeface.DEFAULT_BOLD;

	private final HistoryListView list;  
	private final ObservableScrollView scrollView;
	final HistoryTheme style;
	/**
	 * Layout metrics in pixels, recomputed from density on each HistoryListView measure; they stay
	 * zero until the first measure.
	 */
	int listPaddingLeft;
	int listPaddingTop;
	int listPaddingBottom;
	int rowSpacing;
	int valueWidth;
	int contentWidth;
	int rowHeight;
	int labelWidth;
	int dividerHeight;
	int gap;
	int paddingLeft;
	int paddingTop;
	int paddingBottom;
	
	/**
	 * Scratch objects shared across the pane's drawing code; callers reconfigure them before each
	 * use.
	 */
	final Paint.FontMetrics metrics = new Paint.FontMetrics();
	final RectF bounds = new RectF();
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	HistoryView(Context context, AppActivity appContext) {
		super(context, appContext);
		
		this.style = createStyle();
		
		this.list = new HistoryListView(this, context, appContext);
		this.scrollView = new ObservableScrollView(context);
		addView(scrollView);
		scrollView.addView(list);
		
		// Rows are built here so the pane has content before it is first attached.
		populateHistory();
	}
	
	/**
	 * Each paint getter resets style and shadow, because the same Paint object is reused by
	 * different callers.
	 */
	final Paint getFillPaint() {
		Paint paint = this.fillPaint;
		paint.setStyle(Paint.Style.FILL);
		paint.clearShadowLayer();
		return paint;
	}
	
	final Paint getStrokePaint() {
		Paint paint = this.strokePaint;
		paint.setStyle(Paint.Style.STROKE);
		paint.clearShadowLayer();
		// Stroke width is 2 dp rounded to pixels, for example 4 px at density 2.
		paint.setStrokeWidth(Math.round(BORDER_WIDTH * getDensity()));
		return paint;
	}

	final Paint getTextPaint() {
		Paint paint = this.textPaint;
		paint.setStyle(Paint.Style.FILL);
		paint.clearShadowLayer();
		paint.setTextSize(Math.round(TEXT_SIZE * getDensity()));
		paint.setTextScaleX(1.00f);
		return paint;
	}

	private void populateHistory() {
		HistoryListView list = this.list;
		// Old rows are removed first, so repeated calls replace the rows rather than append to
		// them.
		list.removeAllViews();

		final List<Asset> history = calcApp.getEngine().getHistory();
		final int size = history.size();
		final Context context = getContext();
		AppActivity a = getAppActivity();
		
		// One listener serves every row; the index i passed to each entry view is that entry's
		// position in this same history list.
		KeyListener clickListener = new ItemClickListener(this, history);
		
		for (int i = 0; i < size; ++i) {
			list.addView(new HistoryEntryView(this, context, a, history.get(i), i, clickListener));			
		}
		
		// The empty-history row is always added last, so the Clear button or the empty message
		// sits below the entries.
		list.addView(new EmptyHistoryView(this, context, a));
	}
	
	final Calculator getCalculator() {
		return calcApp.getEngine();
	}
	
	final Catalog getSettings() {
		return calcApp.getCurrentTheme();
	}
	
	private HistoryTheme createStyle() {
		return new HistoryStyle(this);
	}

	@Override
	public void attach(MultiPaneView parent) {
		// Attaching refreshes the rows, so history added while the pane was hidden appears.
		onShow();
	}

	@Override
	public void onShow() {
		super.onShow();
		populateHistory();
		invalidate();
		refreshTree();
		requestLayout();
	}

	@Override
	public void detach(MultiPaneView parent) {
	}
	
	@Override
	public int getMultiPaneChildId() {
		return 1;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onShow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		scrollView.layout(0, 0, right-left, bottom-top);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The scroll view gets at most the pane's size, then fills it in onLayout.
		int widthSpec = (MeasureSpec.AT_MOST | width);
		int heightSpec = (MeasureSpec.AT_MOST | height);
		measureChild(scrollView, widthSpec, heightSpec);
		setMeasuredDimension(width, height);
	}
}
