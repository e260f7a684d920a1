/*
 * Renders one menu row with an optional icon, a title and an optional checkbox, all built once
 * from a MenuItem in the constructor. Sizes and colors come from a MenuStyle, and the layout
 * reserves the style's shared icon width so titles line up across rows. Touches pass through
 * onTouchEvent to a GestureDetector driven by MenuItemGestureListener. That listener shows the
 * pressed look and, on a tap, calls dispatchItemClick, which notifies the item's own listener and
 * then the style.
 */
package com.elrilin.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elrilin.app.AppActivity;
import com.elrilin.app.BaseLayout;
import com.elrilin.ui.widget.BitmapView;
import com.elrilin.ui.widget.CheckBox;
import com.elrilin.ui.widget.CheckBoxListener;
import com.elrilin.ui.widget.UIUtil;

public class MenuItemView extends BaseLayout implements CheckBoxListener {

    private final MenuItem menuItem;

    /**
     * Null when the item has no icon, in which case the icon getters report 0 and no icon space is
     * laid out unless the style allocates some.
     */
    private final BitmapView iconView;

    final TextView titleView;

    final MenuStyle style;

    /**
     * Null when the item is not checkable; the gesture listener and layout code both test for this
     * before touching it.
     */
    final CheckBox checkBox;

    private final GestureDetector gestureDetector;

    public MenuItemView ( final Context context,
                          final AppActivity appActivity,
                          final MenuStyle style,
                          final MenuItem menuItem ) {
        super( context, appActivity );
        // Layout subclasses skip onDraw unless this is cleared, and onDraw is where the normal or
        // pressed row background is painted.
        setWillNotDraw( false );

        this.style = style;
        this.menuItem = menuItem;

        // Views.
        final float displayDensity = getDensity();
        if ( menuItem.hasIcon() ) {
            // A bitmap wins over a resource icon; a resource is converted to a bitmap once here,
            // so icon changes made on the MenuItem later are not shown.
            Bitmap iconBitmap = menuItem.getIconBitmap();
            if ( iconBitmap == null ) {
                final Drawable iconDrawable = getResources().getDrawable( menuItem.getIconResId() );
                iconBitmap = UIUtil.toBitmap( iconDrawable );
            }
            this.iconView = new BitmapView( context, appActivity, iconBitmap );
            addView( this.iconView );
        } else {
            this.iconView = null;
        }
        this.titleView = new TextView( context );
        // A non-zero title resource takes precedence over the plain string title.
        if ( menuItem.getTitleResId() != 0 ) {
            this.titleView.setText( menuItem.getTitleResId() );
        } else {
            this.titleView.setText( menuItem.getTitle() );
        }
        this.titleView.setTextSize( style.getMenuItemTextSize() );
        this.titleView.setTextColor( style.getMenuItemTextColorNormal() );
        this.titleView.setTypeface( Typeface.SANS_SERIF );
        addView( this.titleView );

        if ( menuItem.isCheckable() ) {
            this.checkBox = new CheckBox( context, appActivity );
            // The checkbox starts from the item's checked state and reports changes back through
            // onCheckChanged.
            this.checkBox.setChecked( menuItem.isChecked() );
            this.checkBox.setCheckboxListener( this );
            addView( this.checkBox );
        } else {
            this.checkBox = null;
        }

        // Gesture detector.
        this.gestureDetector = createGestureDetector( context );
    }

    private GestureDetector createGestureDetector ( final Context context ) {
        return new GestureDetector( context, new MenuItemGestureListener( this ) );
    }

    @Override
    protected String getLogTag () {
        return "IV";
    }

    /**
     * Order is redraw, then the item's own listener, then the style's onItemClicked, which in
     * MenuView notifies its change listener.
     */
    final void dispatchItemClick () {
        invalidate();
        refreshTree();
        menuItem.dispatchClick();
        style.onItemClicked( menuItem );
    }

    @Override
    public void onCheckChanged ( final CheckBox checkBox ) {
        dispatchItemClick();
    }

    //
    // Getters.
    //

    public int getIconHeight () {
        // Returns the icon bitmap's size, not the style's allocated width; MenuView takes the
        // maximum of this over all rows.
        return iconView == null ? 0 : iconView.getBitmapHeight();
    }

    public int getIconWidth () {
        return iconView == null ? 0 : iconView.getBitmapWidth();
    }

    public int getItemId () {
        return menuItem.getItemId();
    }

    public MenuItem getMenuItem () {
        return menuItem;
    }

    //
    // Overridden methods.
    //

    @Override
    protected void onDraw ( final Canvas canvas ) {
        // The pressed flag is set on touch down by the gesture listener and cleared on tap up or
        // in onTouchEvent.
        if ( isPressed() ) {
            canvas.drawColor( style.getMenuItemBgColorSelected() );
        } else {
            canvas.drawColor( style.getMenuItemBgColorNormal() );
        }
    }

    @Override
    protected void onLayout ( final boolean changed, int left, final int top, final int right, final int bottom ) {
        final int width = right - left;
        final int height = bottom - top;

        // Determine how much space to allocate for the icon and how much left for the title.
        final MenuStyle style = this.style;
        final int paddingInner = style.getMenuItemPaddingInner();
        final int iconAllocatedWidth = style.getMenuItemIconMaxWidth();

        // Actual icon (the image, but not the allocation) will be vertically centered (in case it is smaller than the
        // menu item's height).
        left = style.getMenuItemPaddingLeft();
        if ( iconView != null ) {
            final int iconViewHeight = iconView.getBitmapHeight();
            // Centering uses a shift to halve the spare height; for example, a row height of 42
            // and an icon height of 24 give a top of 9.
            final int iconViewTop = ( height - iconViewHeight ) >> 1;
            iconView.layout( left, iconViewTop, left + iconView.getBitmapWidth(), iconViewTop + iconViewHeight );
        }

        // Using the shared maximum icon width puts every title at the same x even when rows have
        // different or no icons. Example with paddings of 12 and an allocation of 24: the title
        // starts at 12 + 24 + 12 = 48.
        if ( iconAllocatedWidth > 0 ) {
            left += iconAllocatedWidth + paddingInner;
        } else if ( iconView != null ) {
            left += iconView.getBitmapWidth() + paddingInner;
        }
        final int titleWidth = titleView.getMeasuredWidth();
        final int titleHeight = titleView.getMeasuredHeight();
        // Title is vertically centered.
        final int titleViewTop = ( height - titleHeight ) >> 1;
        titleView.layout( left, titleViewTop, left + titleWidth, titleViewTop + titleHeight );
        if ( checkBox != null ) {
            left += titleWidth + paddingInner;
            final int checkboxDim = style.getMenuItemCheckboxDim();
            final int checkboxTop = ( height - checkboxDim ) >> 1;
            // The checkbox follows the title directly rather than being right-aligned; with a
            // title width of 100 it starts at 48 + 100 + 12 = 160.
            checkBox.layout( left, checkboxTop, left + checkboxDim, checkboxTop + checkboxDim );
        }
    }

    @Override
    protected void onMeasure ( final int widthMeasureSpec, final int heightMeasureSpec ) {
        // The parent's width caps the icon and title measurements; the height spec is not used for
        // the result.
        final int menuViewWidth = MeasureSpec.getSize( widthMeasureSpec );
        final int menuViewHeight = MeasureSpec.getSize( heightMeasureSpec );

        final MenuStyle style = this.style;
        final int itemHeight = style.getMenuItemHeight();
        final int paddingLeft = style.getMenuItemPaddingLeft();
        final int paddingRight = style.getMenuItemPaddingRight();
        final int paddingInner = style.getMenuItemPaddingInner();
        final int checkboxDim = style.getMenuItemCheckboxDim();
        // Note: Even if 0 (zero) is returned, the menu item must be big enough to hold the icon.
        final int iconAllocatedWidth = style.getMenuItemIconMaxWidth();

        // Image and title just need to know the maximum height.
        if ( iconView != null ) {
            measureChild( iconView, MeasureSpec.AT_MOST | menuViewWidth,
                    MeasureSpec.AT_MOST | itemHeight );
        }
        measureChild( titleView, MeasureSpec.AT_MOST | menuViewWidth, MeasureSpec.AT_MOST | itemHeight );
        if ( checkBox != null ) {
            // The checkbox is forced to an exact square of the style's checkbox size.
            measureChild( checkBox, MeasureSpec.EXACTLY | checkboxDim, MeasureSpec.EXACTLY | checkboxDim );
        }
        // Width adds up its parts. For example, 12 + 12 + 100 for the title, + 24 + 12 for the
        // icon and + 12 + 14 for the checkbox gives 186.
        int menuItemViewWidth = paddingLeft + paddingRight + titleView.getMeasuredWidth();
        if ( iconAllocatedWidth > 0 ) {
            menuItemViewWidth += iconAllocatedWidth + paddingInner;
        } else if ( iconView != null ) {
            // Fallback: if no icon width was allocated, use the icon's own width.
            menuItemViewWidth += iconView.getBitmapWidth() + paddingInner;
        }
        if ( checkBox != null ) {
            menuItemViewWidth += paddingInner + checkboxDim;
        }
        // Height is always the style's item height, whatever the parent asked for.
        setMeasuredDimension( menuItemViewWidth, itemHeight );
    }

    @Override
    public boolean onTouchEvent ( final MotionEvent event ) {
        // A second finger going down or up also ends the pressed look, not just the final up or a
        // cancel.
        switch ( event.getActionMasked() ) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // These events end the "pressed" look of the menu item.
                setPressed( false );
                invalidate();
                titleView.setTextColor( this.style.getMenuItemTextColorNormal() );
                titleView.invalidate();
                break;
            }
        }
        // Let the gesture detector decide what action needs to be taken.
        boolean gestureHandled = true;
        // If the detector throws, the exception is swallowed and the event still counts as
        // handled, because the flag starts as true.
        try {
            gestureHandled = this.gestureDetector.onTouchEvent( event );
        } catch ( final Exception ex ) {
            // Ignored.
        }
        return gestureHandled;
    }

}
