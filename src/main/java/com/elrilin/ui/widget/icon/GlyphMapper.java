package com.elrilin.ui.widget.icon;

import android.content.Context;
import android.graphics.Paint;

import com.elrilin.font.manager.FontManager;

import java.util.Arrays;

/**
 * Maps icon names of the icon font (FontAwesome 4.7) to a code, and a code to the glyph char that
 * draws the icon in that font. Holds the paint and metrics its icons are drawn with.
 */
public class GlyphMapper {

	/**
	 * Icon names, sorted for binary search; CODE_POINTS holds the code point of each.
	 */
	private static final String[] NAMES = {
		"fa-calculator", "fa-cog", "fa-ellipsis-v", "fa-history", "fa-question-circle",
		"fa-toggle-off", "fa-toggle-on",
	};

	private static final char[] CODE_POINTS = {
		'\uf1ec', '\uf013', '\uf142', '\uf1da', '\uf059',
		'\uf204', '\uf205',
	};

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	final FontManager typefaces;
	private final Context context;

	public GlyphMapper(Context context, FontManager typefaces) {
		this.context = context;
		this.typefaces = typefaces;
	}

	/**
	 * Display density: pixels per dip.
	 */
	public float scale() {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @return The code of the named icon, or -1 for an unknown name.
	 */
	public int toCode(String name) {
		int ix = name == null ? -1 : Arrays.binarySearch(NAMES, name);
		return ix < 0 ? -1 : ix;
	}

	/**
	 * @return The glyph char of the code, or 0 for an unknown code.
	 */
	public int toGlyph(int code) {
		return code >= 0 && code < CODE_POINTS.length ? CODE_POINTS[code] : 0;
	}
}
