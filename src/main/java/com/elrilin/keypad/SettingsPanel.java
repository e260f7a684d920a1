/*
 * Hosts the calculator's settings screen as a multi-pane child: a full-size vertical scroll view
 * wrapping one KeyRow of labeled setting rows. The constructor loads every label and value string,
 * the toggle glyphs, the theme and the key listener before building KeyRow, because the rows read
 * these package-private fields while they are constructed. labelWidth is measured afterwards and
 * read by each LabeledRow at layout time. The panel also owns the Paint, RectF and FontMetrics
 * instances that the theme, rows and buttons borrow while drawing.
 */
package com.elrilin.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elrilin.calc.keypad.CalcViewGroup;
import com.elrilin.calc.keypad.HistoryTheme;
import com.elrilin.calc.keypad.KeyLabel;
import com.elrilin.calc.keypad.KeyListener;
import com.elrilin.calc.keypad.KeyboardController;
import com.elrilin.calc.keypad.MultiPaneChild;
import com.elrilin.calc.keypad.MultiPaneView;
import com.elrilin.formula.Calculator;
import com.elrilin.resources.StringIds;
import com.elrilin.app.AppActivity;
import com.elrilin.ui.widget.ObservableScrollView;
import com.elrilin.ui.widget.icon.GlyphMapper;

import java.util.Arrays;
import java.util.List;

public class SettingsPanel extends CalcViewGroup implements MultiPaneChild {

    /**
     * A single theme instance handed to every TextButton in the settings rows.
     */
    final HistoryTheme theme;
    /**
     * Shared by the three ToggleButtons; the id each one passes picks the setting.
     */
    final KeyListener keyListener;

    /**
     * Scratch objects reused by every draw in the settings rows; their contents only hold right
     * after a caller fills them.
     */
    final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    final RectF bounds = new RectF();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ObservableScrollView container;
    private final KeyRow keyRow;
    final KeyboardController controller;

    private static final int ACCENT_COLOR = 0xffe0e0e0;
    private static final int ACCENT_PRESSED_COLOR = 0xffe0e0e0;
    private static final int BASE_COLOR = 0xfff0f0f0;
    private static final int BASE_PRESSED_COLOR = 0xfff0f0f0;
    private static final int SHADOW_COLOR = Color.BLACK;
    private static final int TEXT_COLOR = Color.BLACK;
    private static final int STROKE_DP = 3;
    private static final int STYLE_RAISED = 3;
    private static final int STYLE_BEVEL = 2;
    private static final int STYLE_FLAT = 1;
    private static final int RADIUS_PX = 0;

    private static final int TEXT_SIZE_SP = 18;
    private static final int BORDER_WIDTH_A = 2;
    private static final int BORDER_WIDTH_B = 3;
    private static final int BLACK = Color.BLACK;

    /**
     * The pixel width of the widest label, set in the constructor and again on configuration
     * changes.
     */
    int labelWidth;
    static final Typeface TYPEFACE_PLAIN =
            Typeface.DEFAULT;
    static final Typeface TYPEFACE_BOLD =
            Typeface.DEFAULT_BOLD;

    private static final int ROW_BG_COLOR = 0xff424242;
    private static final int LABEL_SIZE_SP = 18;
    private static final int ROW_HEIGHT_DP = 54;
    private static final int PAD_DP = 10;
    private static final int GAP_DP = 4;
    private static final int DIVIDER_COLOR = 0xfff8f8f8;
    private static final int ROUND_DP = 4;

    private static final int SPACING_DP = 8;
    private static final String SCI_SAMPLE_TEXT = "1.2E3";

    /**
     * The id 1 label of the grouping row, built once in the static block.
     */
    static final List<KeyLabel> SAMPLE_LABELS;

    final String calcModeLabel;
    final String dispModeLabel;
    final String minDecimalLabel;
    final String maxDecimalLabel;
    private final String expStyleLabel;
    final String showExp0Label;
    final String themeLabel;
    final String btnStyleLabel;
    final String sciFormatLabel;
    final String histDispModeLabel;
    final String landShowStatusLabel;
    final String portShowStatusLabel;

    final String calcModeSimple;
    final String calcModePrecedence;
    final String dispModeNormal;
    final String dispModeSci;
    final String dispModeEng;
    final String histModeOriginal;
    final String histModeCurrent;
    /**
     * One-char arrays, because ToggleButton draws exactly the first char of whichever is current.
     */
    final char[] toggleOnGlyph;
    final char[] toggleOffGlyph;

    public SettingsPanel(Context context, AppActivity appActivity,
                         KeyboardController controller) {
        super(context, appActivity);
        this.controller = controller;
        // theme and keyListener must exist before KeyRow is built, since its TextButtonRows and
        // ToggleButtons take them in their constructors.
        theme = createTheme();
        setBackgroundColor(Color.BLACK);

        GlyphMapper icons =
                calcApp.getFontManager().getGlyphMapper();
        toggleOnGlyph = new char[]{
                (char) icons.toGlyph(icons.toCode("fa-toggle-on"))
        };
        toggleOffGlyph = new char[]{
                (char) icons.toGlyph(icons.toCode("fa-toggle-off"))
        };
        keyListener = createKeyListener();

        Resources resources = getResources();
        calcModeLabel = resources.getString(StringIds.pref_item_calc_mode);
        dispModeLabel = resources.getString(StringIds.pref_item_disp_mode);
        minDecimalLabel = resources.getString(StringIds.pref_item_min_decimal);
        maxDecimalLabel = resources.getString(StringIds.pref_item_max_decimal);
        expStyleLabel = resources.getString(StringIds.pref_item_exp_style);
        showExp0Label = resources.getString(StringIds.pref_item_show_exp_0);
        themeLabel = resources.getString(StringIds.pref_item_theme);
        btnStyleLabel = resources.getString(StringIds.pref_item_btn_style);
        sciFormatLabel = resources.getString(StringIds.pref_item_sci_format);
        histDispModeLabel = resources.getString(StringIds.pref_item_hist_disp_mode);
        landShowStatusLabel = resources.getString(StringIds.pref_item_land_show_status);
        portShowStatusLabel = resources.getString(StringIds.pref_item_port_show_status);
        calcModeSimple = resources.getString(StringIds.pref_val_calc_mode_simple);
        calcModePrecedence = resources.getString(StringIds.pref_val_calc_mode_precedence);
        dispModeNormal = resources.getString(StringIds.pref_val_disp_mode_normal);
        dispModeSci = resources.getString(StringIds.pref_val_disp_mode_sci);
        dispModeEng = resources.getString(StringIds.pref_val_disp_mode_eng);
        histModeOriginal = resources.getString(StringIds.pref_val_hist_mode_original);
        histModeCurrent = resources.getString(StringIds.pref_val_hist_mode_current);

        // Built after every string field is assigned, so the rows see the final labels.
        container = new ObservableScrollView(context);
        addView(container);
        keyRow = new KeyRow(this, context, appActivity);
        container.addView(keyRow);
        // This needs the label strings, so it runs after they are loaded.
        labelWidth = measureLabelWidth();
    }

    /**
     * Resets style, shadow, mask and shader but not colour, text size, alignment or typeface;
     * measureLabelWidth and ToggleButton set those themselves.
     */
    final Paint getFillPaint() {
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();
        paint.setMaskFilter(null);
        paint.setShader(null);
        return paint;
    }

    /**
     * The stroke width is 2dp rounded to whole pixels: 3 px at density 1.5.
     */
    final Paint getStrokePaint() {
        Paint paint = strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.clearShadowLayer();
        paint.setMaskFilter(null);
        paint.setShader(null);
        paint.setStrokeWidth(Math.round(2f * getDensity()));
        return paint;
    }

    /**
     * The text size is always 18dp at scale 1; alignment and colour are left to the caller, as in
     * LabeledRow.
     */
    final Paint getTextPaint() {
        Paint paint = textPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();
        paint.setTextSize(Math.round(18f * getDensity()));
        paint.setTextScaleX(1f);
        return paint;
    }

    // Width of the widest setting label; the controls of every row start after it.
    private int measureLabelWidth() {
        Paint paint = getFillPaint();
        // Uses the shared fill paint at 18dp, the same size LabeledRow draws its labels at.
        paint.setTextSize(Math.round(LABEL_SIZE_SP * getDensity()));
        paint.setTextScaleX(1f);
        String[] labels = new String[]{
                calcModeLabel, dispModeLabel, themeLabel,
                btnStyleLabel, maxDecimalLabel, minDecimalLabel,
                showExp0Label, portShowStatusLabel, landShowStatusLabel,
                expStyleLabel, sciFormatLabel, histDispModeLabel,
        };
        int width = 0;
        int i = 0;
        while (i < labels.length) {
            // Each width is rounded up, so a label measuring 212.3 px counts as 213, and the
            // largest such value is kept.
            int w = (int) Math.ceil(paint.measureText(labels[i]));
            if (w > width) width = w;
            ++i;
        }
        return width;
    }

    final Calculator getCalculator() {
        // Settings are read from and written to whatever engine the app returns at each call.
        return calcApp.getEngine();
    }

    final KeyboardController getController() {
        return controller;
    }

    private KeyListener createKeyListener() {
        return new SettingsKeyListener(this);
    }

    private HistoryTheme createTheme() {
        return new KeypadTheme(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        invalidate();
        refreshTree();
        requestLayout();
        // Density or locale changes can alter the label widths. requestLayout only schedules a
        // pass, so that pass reads the recomputed value.
        labelWidth = measureLabelWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        container.layout(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel takes the full size it is offered and lets the scroll view measure up to it;
        // onLayout then stretches the scroll view over the whole panel.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(
                width, MeasureSpec.AT_MOST);
        measureChild(container, childWidth, MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    public void attach(MultiPaneView container) {
    }

    @Override
    public void onShow() {
        super.onShow();
        invalidate();
        refreshTree();
        // Passes onShow on to KeyRow, the child that holds the setting rows.
        keyRow.onShow();
    }

    @Override
    public void detach(MultiPaneView container) {
    }

    @Override
    public int getMultiPaneChildId() {
        return 3;
    }

    static {
        // The three parts read together as 1.2×10 to the 3, the same number as the "1.2E3" button
        // beside this one.
        SAMPLE_LABELS = Arrays.asList(
                new KeyLabel("1.2"),
                new KeyLabel("\u00d710", .85f),
                new KeyLabel("3", 1, 1f));
    }
}
