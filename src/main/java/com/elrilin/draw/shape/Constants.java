/*
 * Defines named groups of byte and int constants for drawing attributes. Some groups are plain
 * sequential codes, while others are powers of two that can be ORed into one value without
 * overlap. The private constructor keeps the class from being instantiated.
 */
package com.elrilin.draw.shape;

public class Constants {
	public static final byte ANCHOR_START = 0;
	public static final byte ANCHOR_CENTER = 1;
	public static final byte ANCHOR_END = 2;
	public static final byte ANCHOR_FILL = 3;

	public static final byte SPLIT_NONE = 0;
	public static final byte SPLIT_HALF = 1;

	/**
	 * Each FLAG value is a distinct power of two, so flags combine with bitwise OR and are tested
	 * with AND; for example FLAG_BOLD | FLAG_UNDERLINE is 5, and 5 & FLAG_ITALIC is 0.
	 */
	public static final int FLAG_BOLD = 1;
	public static final int FLAG_ITALIC = 2;
	public static final int FLAG_UNDERLINE = 4;
	public static final int FLAG_STRIKE = 8;
	public static final int FLAG_CAPS = 16;
	public static final int FLAG_SMALL = 32;
	public static final int FLAG_HIDDEN = 64;
	public static final int FLAG_LOCKED = 128;

	public static final byte WRAP_NONE = 0;

	public static final int INDENT_NONE = 0;
	public static final int INDENT_SINGLE = 1;
	public static final int INDENT_DOUBLE = 2;
	public static final int INDENT_TRIPLE = 3;

	/**
	 * The ALIGN values are also single bits but are not declared in bit order: ALIGN_RIGHT is 64,
	 * the highest, while ALIGN_CENTER is 2; ALIGN_CENTER | ALIGN_MIDDLE gives 18.
	 */
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 64;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_JUSTIFY = 4;
	public static final int ALIGN_TOP = 8;
	public static final int ALIGN_MIDDLE = 16;
	public static final int ALIGN_BOTTOM = 32;

	public static final byte MARK_NONE = 0;
	public static final byte MARK_DOT = 1;
	public static final byte MARK_DASH = 2;
	public static final byte MARK_CROSS = 3;

	/**
	 * LINE codes are plain sequential numbers, not bits, so ORing two of them gives another member
	 * (LINE_SOLID | LINE_DASHED equals LINE_DOTTED); compare them with equality, not masks.
	 */
	public static final byte LINE_NONE = 0;
	public static final byte LINE_SOLID = 1;
	public static final byte LINE_DASHED = 2;
	public static final byte LINE_DOTTED = 3;
	public static final byte LINE_DOUBLE = 4;
	public static final byte LINE_WAVY = 5;

	public static final int LIMIT_DEFAULT = 7;
	public static final int LIMIT_EXTRA = 3;

	public static final byte ROLE_NONE = 0;
	public static final byte ROLE_PRIMARY = 1;
	public static final byte ROLE_SECONDARY = 2;
	public static final byte ROLE_TERTIARY = 3;

	public static final byte SCOPE_NONE = 0;
	public static final byte SCOPE_LOCAL = 1;
	public static final byte SCOPE_GLOBAL = 2;

	public static final byte LEVEL_NONE = 0;
	public static final byte LEVEL_LOW = 1;
	public static final byte LEVEL_MID = 2;
	public static final byte LEVEL_HIGH = 3;

	public static final byte STATE_NONE = 0;
	public static final byte STATE_ACTIVE = 1;
	public static final byte STATE_DONE = 2;

	public static final byte SORT_NONE = 0;
	public static final byte SORT_ASCENDING = 1;
	public static final byte SORT_DESCENDING = 2;
	/**
	 * ORIENTATION, DIRECTION and FORMAT start at 1, so a zero byte matches none of their members,
	 * whereas VISIBILITY and TOGGLE use 0 for their off state.
	 */
	public static final byte ORIENTATION_PORTRAIT = 1;
	public static final byte ORIENTATION_LANDSCAPE = 2;
	public static final byte CAP_BUTT = 0;
	public static final byte CAP_ROUND = 1;
	public static final byte CAP_SQUARE = 2;
	public static final byte DIRECTION_FORWARD = 1;
	public static final byte DIRECTION_BACKWARD = 2;
	public static final byte FORMAT_DEFAULT = 1;
	public static final byte VISIBILITY_HIDDEN = 0;
	public static final byte VISIBILITY_SHOWN = 1;
	public static final byte JOIN_MITER = 0;
	public static final byte JOIN_ROUND = 1;
	public static final byte JOIN_BEVEL = 2;
	/**
	 * EDGE values are single bits up to 32, so all six ORed together give 63, which still fits
	 * under the signed byte maximum of 127.
	 */
	public static final byte EDGE_LEFT = 1;
	public static final byte EDGE_TOP = 2;
	public static final byte EDGE_RIGHT = 4;
	public static final byte EDGE_BOTTOM = 8;
	public static final byte EDGE_START = 16;
	public static final byte EDGE_END = 32;
	public static final byte FILL_NONE = 0;
	public static final byte FILL_SOLID = 1;
	public static final byte FILL_GRADIENT = 2;
	public static final byte FILL_PATTERN = 3;
	/**
	 * PRIORITY codes rise from 1 to 5, so a larger value means a higher priority and 0 matches
	 * none of them.
	 */
	public static final byte PRIORITY_LOWEST = 1;
	public static final byte PRIORITY_LOW = 2;
	public static final byte PRIORITY_NORMAL = 3;
	public static final byte PRIORITY_HIGH = 4;
	public static final byte PRIORITY_HIGHEST = 5;
	public static final byte TOGGLE_OFF = 0;
	public static final byte TOGGLE_ON = 1;
	/**
	 * SHAPE codes run from 0 through 11 with no gaps, so a code c is one of them exactly when 0 <=
	 * c <= SHAPE_GROUP.
	 */
	public static final byte SHAPE_RECTANGLE = 0;
	public static final byte SHAPE_ROUNDED_RECTANGLE = 1;
	public static final byte SHAPE_ELLIPSE = 2;
	public static final byte SHAPE_LINE = 3;
	public static final byte SHAPE_ARROW = 4;
	public static final byte SHAPE_POLYGON = 5;
	public static final byte SHAPE_STAR = 6;
	public static final byte SHAPE_TRIANGLE = 7;
	public static final byte SHAPE_PATH = 8;
	public static final byte SHAPE_TEXT = 9;
	public static final byte SHAPE_IMAGE = 10;
	public static final byte SHAPE_GROUP = 11;
	public static final int DEFAULT_COUNT = 1;

	/**
	 * Private so the class cannot be instantiated; only its static fields are used.
	 */
	private Constants() {
	}
}
