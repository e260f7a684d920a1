/*
 * Supplies the colors, sizes and paddings that each MenuItemView reads while measuring, laying out
 * and drawing, plus a callback invoked after any item click.
 */
package com.elrilin.menu;

public interface MenuStyle {

    int getMenuItemBgColorNormal ();

    int getMenuItemBgColorSelected ();

    int getMenuItemCheckboxDim ();

    int getMenuItemHeight ();

    int getMenuItemIconMaxWidth ();

    int getMenuItemPaddingInner ();

    int getMenuItemPaddingLeft ();

    int getMenuItemPaddingRight ();

    int getMenuItemTextColorNormal ();

    int getMenuItemTextColorSelected ();

    int getMenuItemTextSize ();

    void onItemClicked ( final MenuItem menuItem );

}
