package com.elrilin.menu;

import android.graphics.Bitmap;

/**
 * Holds the data for one menu row. MenuItemView reads icon, title and checkable state once, when
 * it is built. Later setters only matter to views built afterwards, except the listener, which is
 * read on every click.
 */
public class MenuItem {

    private final int itemId;

    private int iconResId;

    private Bitmap iconBitmap;

    /**
     * A non-zero title resource wins over the plain title when the row is built.
     */
    private int titleResId;

    private String title;

    private boolean checkable;

    /**
     * This is only the initial state given to the row's checkbox.
     */
    private boolean checked;

    private MenuItemListener listener;

    public MenuItem ( final int itemId ) {
        this.itemId = itemId;
    }

    public int getItemId () {
        return itemId;
    }

    public void setIconResId ( final int iconResId ) {
        this.iconResId = iconResId;
    }

    public void setIconBitmap ( final Bitmap iconBitmap ) {
        this.iconBitmap = iconBitmap;
    }

    public void setListener ( final MenuItemListener listener ) {
        this.listener = listener;
    }

    public void setTitle ( final String title ) {
        this.title = title;
    }

    public void setCheckable ( final boolean checkable ) {
        this.checkable = checkable;
    }

    public MenuItemListener getListener () {
        return listener;
    }

    public void setTitleResId ( final int titleResId ) {
        this.titleResId = titleResId;
    }

    public void setChecked ( final boolean checked ) {
        this.checked = checked;
    }

    protected void dispatchClick () {
        // The field is read once, so a listener cleared between the null check and the call cannot
        // cause a null dereference. Without a listener the click is ignored.
        final MenuItemListener listener = this.listener;
        if ( listener != null ) {
            listener.onMenuItemClick( this );
        }
    }

    /**
     * Gets the resource identifier for the icon associated with this menu item. The icon at this resource is drawn
     * every time the underlying {@link MenuItemView} is rendered.
     *
     * @return icon's resource ID
     */
    public int getIconResId () {
        return iconResId;
    }

    /**
     * Gets the {@link Bitmap} icon associated with this menu item. The icon will be drawn each time the underlying
     * {@link MenuItemView} is rendered. An icon bitmap takes precedence over an {@linkplain #getIconResId() iconResId}.
     *
     * @return icon's bitmap
     */
    public Bitmap getIconBitmap () {
        return iconBitmap;
    }

    /**
     * Tells whether the menu item contains an icon or not.
     *
     * @return {@code true} if item contains an icon, {@code false} otherwise
     */
    public boolean hasIcon () {
        // A resource ID of 0 means no resource, so either a bitmap or a non-zero resource ID
        // counts as an icon.
        return iconResId != 0 || iconBitmap != null;
    }

    /**
     * Gets the resource identifier for the title associated with this menu item.
     *
     * @return title's resource ID
     */
    public int getTitleResId () {
        return titleResId;
    }

    /**
     * Gets the text associated with this menu item. The text is drawn beside the icon.
     *
     * @return text label
     */
    public String getTitle () {
        return title;
    }

    /**
     * Tells whether the {@link MenuItemView} will also show a checkbox control (which is toggled when the item is
     * clicked).
     *
     * @return {@code true} if item contains a checkbox, {@code false} otherwise
     */
    public boolean isCheckable () {
        return checkable;
    }

    public boolean isChecked () {
        return checked;
    }
}
