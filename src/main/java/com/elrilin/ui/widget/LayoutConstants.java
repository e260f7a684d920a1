package com.elrilin.ui.widget;

/**
 * Holds shared sizes in dp and ARGB colours. The private constructor prevents instances.
 */
public final class LayoutConstants {

	/**
	 * Height of the header view in dp.
	 * */

	public static final int HEADER_HEIGHT = 48;

	/**
	 * Height of the footer view in dp.
	 * */

	public static final int FOOTER_HEIGHT = 56;

	/**
	 * The dimension of a button on a panel header.
	 * */
	public static final int BUTTON_SIZE = 32;

	/**
	 * The default size (width and height) of small icons in dp.
	 * */
	public static final int ICON_SMALL_SIZE = 24;

	/**
	 * The default size (width and height) of normal icons in dp.
	 * */
	public static final int ICON_MEDIUM_SIZE = 32;

	/**
	 * The default size (width and height) of large icons in dp.
	 * */
	public static final int ICON_LARGE_SIZE = 48;

	/**
	 * The default size of the (square) status indicator.
	 * */
	public static final int INDICATOR_SIZE = 24;

	/**
	 * Standard padding that can be used in various places.
	 * */
	public static final int PADDING_TINY = 10;

	/**
	 * The width of the border.
	 * */
	public static final int BORDER_WIDTH = 2;

	/**
	 * A widely used accent colour.
	 * */
	public static final int ACCENT_COLOR = 0xFFFF9931;

	/**
	 * A widely used highlight colour.
	 * */
	public static final int HIGHLIGHT_COLOR = 0xFFFFFF00;

	private LayoutConstants() {
		// NOP
	}

}
