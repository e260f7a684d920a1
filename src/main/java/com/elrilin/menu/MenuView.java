/*
 * Builds a vertical menu that owns a list of MenuItemView rows and also serves as their MenuStyle,
 * supplying density-scaled sizes and settable colors. onMeasure first finds the widest icon across
 * rows and stores it as the shared icon allocation, then measures each row, which reads that
 * value. onLayout stacks the rows at the full inner width with divider gaps, and onDraw paints a
 * shadowed background behind them. Item clicks and touches that reach the menu itself notify the
 * optional MenuChangeListener.
 */
package com.elrilin.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuView extends BaseLayout implements MenuStyle {

    private static final int CHECKBOX_DIM_DP = 14;

    private static final int PADDING_INNER_DP = 12;

    private static final int PADDING_SIDE_DP = 12;

    private static final int HORIZONTAL_MARGIN_DP = 10;

    private static final int VERTICAL_MARGIN_DP = 10;

    private static final int SHADOW_RADIUS_DP = 6;

    private static final int DIVIDER_DP = 1;

    public static final int DEFAULT_WIDTH_DP = 300;

    public static final int DEFAULT_ITEM_HEIGHT_DP = 42;

    public static final int DEFAULT_BG_COLOR_NORMAL = 0xFF505050;

    public static final int DEFAULT_BG_COLOR_SELECTED = 0xFFFF9931;

    public static final int DEFAULT_TEXT_COLOR_NORMAL = 0xFFFFFFFF;

    public static final int DEFAULT_TEXT_COLOR_SELECTED = 0xFFFFFFFF;

    private static final int TEXT_SIZE_ATTR = 17;

    public static final int BACKGROUND_COLOR = 0xFF707070;

    /**
     * List order is display order: rows are laid out top to bottom in the order they were added.
     */
    private final List<MenuItemView> menuItems = new ArrayList<>();

    private final  int minWidth;

    private final int horizontalMargin;

    private final int verticalMargin;

    private final int shadowRadius;

    // A line to distinguish different menu items.
    private final int dividerHeight;

    private final int itemHeight;

    private final int checkboxDim;

    private final int paddingInner;

    private final int paddingSide;

    private final Paint backgroundPaint;

    private MenuChangeListener lifecycleHandler;

    /**
     * Recomputed on every onMeasure; it stays 0 until the first measure, so rows then fall back to
     * their own icon width.
     */
    private int maxIconWidth;

    private int bgColorNormal = DEFAULT_BG_COLOR_NORMAL;

    private int bgColorSelected = DEFAULT_BG_COLOR_SELECTED;

    private int textColorNormal = DEFAULT_TEXT_COLOR_NORMAL;

    private int textColorSelected = DEFAULT_TEXT_COLOR_SELECTED;

    private final int textSize;

    public MenuView ( final Context context, final AppActivity appActivity ) {
        super( context, appActivity );
        setWillNotDraw( false );

        final float displayDensity = getDensity();
        // Each dp constant becomes rounded pixels; at a density of 2, the 300 dp minimum width
        // becomes 600 and the 42 dp row height becomes 84.
        this.minWidth = Math.round( DEFAULT_WIDTH_DP * displayDensity );
        this.horizontalMargin = Math.round( HORIZONTAL_MARGIN_DP * displayDensity );
        this.verticalMargin = Math.round( VERTICAL_MARGIN_DP * displayDensity );
        this.shadowRadius = Math.round( SHADOW_RADIUS_DP * displayDensity );
        this.dividerHeight = Math.round( DIVIDER_DP * displayDensity );
        this.itemHeight = Math.round( DEFAULT_ITEM_HEIGHT_DP * displayDensity );
        this.checkboxDim = Math.round( CHECKBOX_DIM_DP * displayDensity );
        this.paddingInner = Math.round( PADDING_INNER_DP * displayDensity );
        this.paddingSide = Math.round( PADDING_SIDE_DP * displayDensity );

        this.textSize = appActivity.getTextSize( this, TEXT_SIZE_ATTR );

        // Background paint.
        this.backgroundPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.backgroundPaint.setColor( BACKGROUND_COLOR );
        this.backgroundPaint.setStyle( Paint.Style.FILL );
        // The shift binds before the mask, so the shadow color keeps only an alpha of 0x80 on
        // black, a half-opaque shadow.
        this.backgroundPaint.setShadowLayer( this.shadowRadius, 0, 0, Color.BLACK & 0x80 << 24 );
    }

    @Override
    protected String getLogTag () {
        return "MP";
    }

    //
    // Callbacks.
    //

    @Override
    public void onItemClicked ( final MenuItem item ) {
        // The clicked item itself is not passed on; the handler only learns that something
        // changed.
        if ( this.lifecycleHandler != null ) {
            this.lifecycleHandler.onMenuChanged();
        }
    }

    //
    // Getters.
    //

    public MenuItem getMenuItem ( final int index ) {
        // The index follows insertion order, and an index outside the list throws as ArrayList
        // does.
        return this.menuItems.get( index ).getMenuItem();
    }

    public void addMenuItem ( final MenuItem item ) {
        // This view is passed as the row's style, so the row reads its sizes and colors from here.
        final View menuItemView = new MenuItemView( getContext(), getAppActivity(), this, item );
        addView( menuItemView );
        this.menuItems.add( ( MenuItemView ) menuItemView );
        // Adding a menu item requires a new layout.
        requestLayout();
        invalidate();
    }

    public int getItemCount () {
        return this.menuItems.size();
    }

    public MenuChangeListener getLifecycleHandler () {
        return this.lifecycleHandler;
    }

    @Override
    public int getMenuItemBgColorNormal () {
        return this.bgColorNormal;
    }

    @Override
    public int getMenuItemBgColorSelected () {
        return this.bgColorSelected;
    }

    @Override
    public int getMenuItemCheckboxDim () {
        return this.checkboxDim;
    }

    @Override
    public int getMenuItemHeight () {
        return this.itemHeight;
    }

    @Override
    public int getMenuItemIconMaxWidth () {
        return this.maxIconWidth;
    }

    @Override
    public int getMenuItemPaddingInner () {
        return this.paddingInner;
    }

    @Override
    public int getMenuItemPaddingLeft () {
        return this.paddingSide;
    }

    @Override
    public int getMenuItemPaddingRight () {
        return this.paddingSide;
    }

    @Override
    public int getMenuItemTextColorNormal () {
        return this.textColorNormal;
    }

    @Override
    public int getMenuItemTextColorSelected () {
        return this.textColorSelected;
    }

    @Override
    public int getMenuItemTextSize () {
        return this.textSize;
    }

    //
    // Overridden methods.
    //

    @Override
    protected void onDraw ( final Canvas canvas ) {
        final int menuViewWidth = getWidth();
        final int menuViewHeight = getHeight();
        // The background inset leaves room for margins and shadow. Rows paint their own
        // backgrounds over it, so only the divider gaps between rows show this paint's color.
        canvas.drawRect( 0 + this.horizontalMargin, 0 + this.shadowRadius, menuViewWidth - this.horizontalMargin,
                menuViewHeight - this.verticalMargin, this.backgroundPaint );
    }

    @Override
    protected void onLayout ( final boolean changed, int left, int top, final int right, final int bottom ) {
        final int menuViewWidth = right - left;
        final int menuViewHeight = bottom - top;
        final List<MenuItemView> menuItems = this.menuItems;
        // Exclude divider when obtaining allocated height.
        final int itemHeight = this.itemHeight;
        final int menuItemCount = menuItems.size();
        left = this.horizontalMargin;
        // Children are laid out relative to this view.
        top = 0;

        // Every row gets the same inner width whatever its measured width was; a 300 px menu with
        // 10 px margins gives 280 px rows.
        final int itemViewWidth = menuViewWidth - left - this.horizontalMargin;
        final int count = menuItems.size();
        for ( int i = 0; i < count; i++ ) {
            final View menuItemView = menuItems.get( i );
            menuItemView.layout( left, top, left + itemViewWidth, top + itemHeight );
            // Include divider when computing top position for next menu item.
            top += itemHeight + this.dividerHeight;
        }
    }

    @Override
    protected void onMeasure ( final int widthMeasureSpec, final int heightMeasureSpec ) {
        final int menuViewWidth = MeasureSpec.getSize( widthMeasureSpec );
        final List<MenuItemView> menuItems = this.menuItems;
        final int itemHeight = this.itemHeight;

        final int count = menuItems.size();
        // The maximum icon width must be stored before the rows are measured, because each row's
        // onMeasure reads it through getMenuItemIconMaxWidth.
        int maxIconWidth = 0;
        for ( int i = 0; i < count; i++ ) {
            maxIconWidth = Math.max( maxIconWidth, menuItems.get( i ).getIconWidth() );
        }
        this.maxIconWidth = maxIconWidth;

        int maxItemViewWidth = 0;
        for ( int i = 0; i < count; i++ ) {
            final MenuItemView menuItemView = menuItems.get( i );
            measureChild( menuItemView, MeasureSpec.AT_MOST | menuViewWidth, MeasureSpec.EXACTLY | itemHeight );
            maxItemViewWidth = Math.max( maxItemViewWidth, menuItemView.getMeasuredWidth() );
        }
        // Example at density 1: three rows give 3 * 42 + 2 * 1 + 10 = 138. With no rows, the
        // result is the vertical margin minus one divider.
        final int measuredHeight = count * itemHeight + ( count - 1 ) * this.dividerHeight + this.verticalMargin;
        // The widest row plus a margin on each side, but no less than the minimum width. The
        // parent's size limits are not applied here.
        setMeasuredDimension( Math.max( this.minWidth, maxItemViewWidth + ( 2 * this.horizontalMargin ) ),
                measuredHeight );
    }

    @Override
    public boolean onTouchEvent ( final MotionEvent event ) {
        // A touch that reaches the menu itself notifies the lifecycle handler and is always consumed.
        if ( this.lifecycleHandler != null ) {
            this.lifecycleHandler.onMenuChanged();
        }
        return true;
    }

    //
    // Setters.
    //

    public void setLifecycleHandler ( final MenuChangeListener lifecycleHandler ) {
        this.lifecycleHandler = lifecycleHandler;
    }

    /**
     * These setters request no redraw; rows read the colors on their next draw or press.
     */
    public void setMenuItemBgColorNormal ( final int bgColor ) {
        this.bgColorNormal = bgColor;
    }

    public void setMenuItemBgColorSelected ( final int bgColor ) {
        this.bgColorSelected = bgColor;
    }

    public void setMenuItemTextColorNormal ( final int textColor ) {
        this.textColorNormal = textColor;
    }

    public void setMenuItemTextColorSelected ( final int textColor ) {
        this.textColorSelected = textColor;
    }

}
