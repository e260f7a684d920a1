package com.elrilin.g.calculator;

import com.elrilin.app.AppUtils;
import com.elrilin.model.Summary;
import com.elrilin.model.Catalog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides predefined color themes and button style names for the
 * calculator UI.
 */
public class ColorThemes {

	/**
	 * STYLE_NAMES lists all five style names, and BEVEL_STYLE is the default.
	 */
	public static final String BEVEL_STYLE = "bevel";
	public static final String FLAT_STYLE = "flat";
	public static final String RD_FLAT_STYLE = "rd-flat";
	public static final String RD_HILITE_STYLE = "rd-hilite";
	public static final String RD_OUTSET_STYLE = "rd-outset";

	private static final Map<String, Catalog> THEMES;
	/**
	 * Unmodifiable, so callers of styleNames cannot change the shared list.
	 */
	private static final List<String> STYLE_NAMES = Collections
			.unmodifiableList(Arrays.asList(BEVEL_STYLE, RD_HILITE_STYLE,
					RD_OUTSET_STYLE, FLAT_STYLE, RD_FLAT_STYLE));
	/**
	 * These must match the keys put into THEMES below; a name missing there makes themeFor fall
	 * back to "multi1".
	 */
	private static final List<String> THEME_NAMES = Collections
			.unmodifiableList(Arrays.asList("multi1", "cran", "bw", "blue",
					"gray", "banana"));

	static {
		// Filled once during class loading and only read afterward, so lookups need no locking.
		Map<String, Catalog> themes = new HashMap<String, Catalog>(16);
		themes.put("gray", buildGray());
		themes.put("cran", buildCran());
		themes.put("blue", buildBlue());
		themes.put("multi1", buildMulti1());
		themes.put("banana", buildBanana());
		themes.put("bw", buildBw());
		THEMES = themes;
	}

	private ColorThemes() {
	}

	/** Creates a color set from the five given colors. */
	public static Summary makeColors(int text, int normal, int operator, int memory, int sci) {
		Summary c = new Summary();
		c.backgroundColor = text;
		c.faceColor = normal;
		c.textColor = operator;
		c.pressedFaceColor = memory;
		c.pressedTextColor = sci;
		return c;
	}

	/** Returns the theme for the given name, falling back to the default theme if not found. */
	public static Catalog themeFor(String name) {
		// Null or empty selects the default, and an unknown name also ends at "multi1"; this
		// returns null only if "multi1" is absent from THEMES.
		if (name == null || name.isEmpty()) {
			name = defaultThemeName();
		}

		Catalog t = THEMES.get(name);
		if (t == null) {
			t = THEMES.get(defaultThemeName());
		}
		return t;
	}

	/** Returns the name of the default color theme. */
	public static String defaultThemeName() {
		// Must be a key in THEMES, because themeFor and defaultTheme look it up directly.
		return "multi1";
	}

	/** Returns true if the two theme names refer to the same theme, accounting for null/empty defaults. */
	public static boolean sameTheme(String s1, String s2) {
		// Only names AppUtils.empty accepts become the default, so an unknown name like "x"
		// differs from "multi1" here, even though themeFor resolves both to the same theme.
		if (AppUtils.empty(s1)) {
			s1 = defaultThemeName();
		}
		if (AppUtils.empty(s2)) {
			s2 = defaultThemeName();
		}
		return s1.equals(s2);
	}

	/** Returns the name of the default button style. */
	public static String defaultStyleName() {
		return BEVEL_STYLE;
	}

	/** Returns true if the two style names refer to the same style, accounting for null/empty defaults. */
	public static boolean sameStyle(String s1, String s2) {
		// Same rule as sameTheme, with "bevel" as the default.
		if (AppUtils.empty(s1)) {
			s1 = defaultStyleName();
		}
		if (AppUtils.empty(s2)) {
			s2 = defaultStyleName();
		}
		return s1.equals(s2);
	}

	/** Returns the default color theme. */
	public static Catalog defaultTheme() {
		return THEMES.get(defaultThemeName());
	}

	/** Returns the list of available style names. */
	public static List<String> styleNames() {
		return STYLE_NAMES;
	}

	/** Returns the list of available color theme names. */
	public static List<String> themeNames() {
		return THEME_NAMES;
	}

	private static Catalog buildGray() {
		Catalog t;
		t = new Catalog();
		t.name = "gray";

		// In every theme, the first color is the same for all rows; header rows set only text
		// and normal and leave the other three at 0.
		t.header = makeColors(0xFF404040, 0xFF000000, 0, 0, 0);
		t.footer = t.summary = makeColors(0xFF404040, 0xFF555555, 0xFFE0E0E0, 0xFF000000, 0xFFE0E0E0);

		// In every theme, top passes the same color as operator and memory, and repeats normal
		// as sci.
		t.top = makeColors(0xFF404040, 0xFFD0FF80, 0xFF002000, 0xFF002000, 0xFFD0FF80);

		t.right = makeColors(0xFF404040, 0xFFF08821, 0xFFF8F8F8, 0xFFD06608,
				0xFFD8D8D8);

		// extra, left and bottom use identical sets here, as do banner and
		// sidebar.
		t.extra = makeColors(0xFF404040, 0xFF505050, 0xFFD8D8D8, 0xFF383838,
				0xFFB8B8B8);

		t.left = makeColors(0xFF404040, 0xFF505050, 0xFFD8D8D8, 0xFF383838,
				0xFFB8B8B8);

		t.banner = makeColors(0xFF404040, 0xFF707070, 0xFFF8F8F8, 0xFF585858,
				0xFFD8D8D8);

		t.sidebar = makeColors(0xFF404040, 0xFF707070, 0xFFF8F8F8, 0xFF585858,
				0xFFD8D8D8);

		t.bottom = makeColors(0xFF404040, 0xFF505050, 0xFFD8D8D8, 0xFF383838,
				0xFFB8B8B8);

		// body and metadata are the same in all six themes except for the first color.
		t.body = makeColors(0xFF404040, 0xFFF0F0F0, 0xFF202020, 0xFFD0D0D0,
				0xFF202020);

		t.metadata = makeColors(0xFF404040, 0xFFE0E0E0, 0xFF202020, 0xFFC0C0C0,
				0xFF202020);
		return t;
	}

	private static Catalog buildCran() {
		Catalog t;
		t = new Catalog();
		t.name = "cran";

		t.header = makeColors(0xFFC0C0C0, 0xFF300000, 0, 0, 0);
		t.footer = t.summary = makeColors(0xFFC0C0C0, 0xFF800040, 0xFFE0E0E0, 0xFF300000, 0xFFE0E0E0);

		t.top = makeColors(0xFFC0C0C0, 0xFFF0E0E8, 0xFF200000, 0xFF200000, 0xFFF0E0E8);

		t.right = makeColors(0xFFC0C0C0, 0xFFFF0080, 0xFFFCF8F8, 0xFFF00070,
				0xFFDCD8D8);

		// Same sharing as gray: row-start, digit and memory keys match, and function and constant
		// keys match.
		t.extra = makeColors(0xFFC0C0C0, 0xFF800040, 0xFFD8D8D8, 0xFF700030,
				0xFFB8B8B8);

		t.left = makeColors(0xFFC0C0C0, 0xFF800040, 0xFFD8D8D8, 0xFF700030,
				0xFFB8B8B8);

		t.banner = makeColors(0xFFC0C0C0, 0xFFB00058, 0xFFD8D8D8, 0xFFA00048,
				0xFFB8B8B8);

		t.sidebar = makeColors(0xFFC0C0C0, 0xFFB00058, 0xFFD8D8D8, 0xFFA00048,
				0xFFB8B8B8);

		t.bottom = makeColors(0xFFC0C0C0, 0xFF800040, 0xFFD8D8D8, 0xFF700030,
				0xFFB8B8B8);

		t.body = makeColors(0xFFC0C0C0, 0xFFF0F0F0, 0xFF202020, 0xFFD0D0D0,
				0xFF202020);

		t.metadata = makeColors(0xFFC0C0C0, 0xFFE0E0E0, 0xFF202020, 0xFFC0C0C0,
				0xFF202020);
		return t;
	}

	private static Catalog buildBlue() {
		Catalog t;
		t = new Catalog();
		t.name = "blue";

		t.header = makeColors(0xFFC0C0C0, 0xFF000030, 0, 0, 0);
		t.footer = t.summary = makeColors(0xFFC0C0C0, 0xFF100080, 0xFFE0E0E0, 0xFF000030, 0xFFE0E0E0);

		t.top = makeColors(0xFFC0C0C0, 0xFFA0E8F8, 0xFF000020, 0xFF000020, 0xFFA0E8F8);

		t.right = makeColors(0xFFC0C0C0, 0xFF0000C0, 0xFFF8F8FC, 0xFF0000A0,
				0xFFD8D8DC);

		// Same sharing as gray and cran.
		t.extra = makeColors(0xFFC0C0C0, 0xFF100080, 0xFFD8D8D8, 0xFF000070,
				0xFFB8B8B8);

		t.left = makeColors(0xFFC0C0C0, 0xFF100080, 0xFFD8D8D8, 0xFF000070,
				0xFFB8B8B8);

		t.banner = makeColors(0xFFC0C0C0, 0xFF4868C0, 0xFFD8D8D8, 0xFF4460A8,
				0xFFB8B8B8);

		t.sidebar = makeColors(0xFFC0C0C0, 0xFF4868C0, 0xFFD8D8D8, 0xFF4460A8,
				0xFFB8B8B8);

		t.bottom = makeColors(0xFFC0C0C0, 0xFF100080, 0xFFD8D8D8, 0xFF000070,
				0xFFB8B8B8);

		t.body = makeColors(0xFFC0C0C0, 0xFFF0F0F0, 0xFF202020, 0xFFD0D0D0,
				0xFF202020);

		t.metadata = makeColors(0xFFC0C0C0, 0xFFE0E0E0, 0xFF202020, 0xFFC0C0C0,
				0xFF202020);

		return t;
	}

	private static Catalog buildMulti1() {
		Catalog t;
		t = new Catalog();
		t.name = "multi1";

		// The header matches blue's.
		t.header = makeColors(0xFFC0C0C0, 0xFF000030, 0, 0, 0);
		t.footer = t.summary = makeColors(0xFFC0C0C0, 0xFF701020, 0xFFE8E8E8, 0xFF300000, 0xFFE8E8E8);

		t.top = makeColors(0xFFC0C0C0, 0xFFF0F0F0, 0xFF202020, 0xFF202020, 0xFFF0F0F0);

		t.right = makeColors(0xFFC0C0C0, 0xFFC00000, 0xFFF8F8F8, 0xFFA00000,
				0xFFD8D8D8);

		// Unlike the other themes, extra, left and bottom each get their own
		// colors; only banner and sidebar share a set.
		t.extra = makeColors(0xFFC0C0C0, 0xFF102080, 0xFFF8F8F8, 0xFF000060,
				0xFFD8D8D8);

		t.left = makeColors(0xFFC0C0C0, 0xFF701020, 0xFFE8E8E8, 0xFF500000,
				0xFFC8C8C8);

		t.banner = makeColors(0xFFC0C0C0, 0xFFD0D0CC, 0xFF202020, 0xFFB0B0AC,
				0xFF202020);

		t.sidebar = makeColors(0xFFC0C0C0, 0xFFD0D0CC, 0xFF202020, 0xFFB0B0AC,
				0xFF202020);

		t.bottom = makeColors(0xFFC0C0C0, 0xFF006040, 0xFFF8F8F8, 0xFF004020,
				0xFFD8D8D8);

		t.body = makeColors(0xFFC0C0C0, 0xFFF0F0F0, 0xFF202020, 0xFFD0D0D0,
				0xFF202020);

		t.metadata = makeColors(0xFFC0C0C0, 0xFFE0E0E0, 0xFF202020, 0xFFC0C0C0,
				0xFF202020);

		return t;
	}

	private static Catalog buildBanana() {
		Catalog t;
		t = new Catalog();
		t.name = "banana";

		t.header = makeColors(0xFFC0C0B0, 0xFF000030, 0, 0, 0);

		// Unlike gray, cran, blue and multi1, the display uses one color for operator and memory
		// and repeats normal as sci; bw does the same.
		t.footer = t.summary = makeColors(0xFFC0C0B0, 0xFF00A000, 0xFFF0F080, 0xFFF0F080, 0xFF00A000);

		t.top = makeColors(0xFFC0C0B0, 0xFFE8FF80, 0xFF002000, 0xFF002000, 0xFFE8FF80);

		// Identical to gray's right apart from the first color.
		t.right = makeColors(0xFFC0C0B0, 0xFFF08821, 0xFFF8F8F8, 0xFFD06608,
				0xFFD8D8D8);

		// Row-start, digit and memory keys share one set here.
		t.extra = makeColors(0xFFC0C0B0, 0xFF00A000, 0xFFF0E080, 0xFF008000,
				0xFFE0C060);

		t.left = makeColors(0xFFC0C0B0, 0xFF00A000, 0xFFF0E080, 0xFF008000,
				0xFFE0C060);

		t.banner = makeColors(0xFFC0C0B0, 0xFFFFF000, 0xFF002800, 0xFFDFD000,
				0xFF002000);

		t.sidebar = makeColors(0xFFC0C0B0, 0xFFFFF000, 0xFF002800, 0xFFDFD000,
				0xFF002000);

		t.bottom = makeColors(0xFFC0C0B0, 0xFF00A000, 0xFFF0E080, 0xFF008000,
				0xFFE0C060);

		t.body = makeColors(0xFFC0C0B0, 0xFFF0F0F0, 0xFF202020, 0xFFD0D0D0,
				0xFF202020);

		t.metadata = makeColors(0xFFC0C0B0, 0xFFE0E0E0, 0xFF202020, 0xFFC0C0C0,
				0xFF202020);

		return t;
	}

	private static Catalog buildBw() {

		Catalog t;
		t = new Catalog();
		t.name = "bw";

		t.header = makeColors(0xFF404040, 0xFF000030, 0, 0, 0);
		t.footer = t.summary = makeColors(0xFF404040, 0xFF303030, 0xFFF0F0F0, 0xFFF0F0F0, 0xFF303030);

		t.top = makeColors(0xFF404040, 0xFF000000, 0xFFE0E0E0, 0xFFE0E0E0, 0xFF000000);

		t.right = makeColors(0xFF404040, 0xFFF00000, 0xFFF0F0F0, 0xFFD00000,
				0xFFD0D0D0);

		// Row-start, digit and memory keys share one set, and function and constant keys share
		// another.
		t.extra = makeColors(0xFF404040, 0xFF202020, 0xFFF0F0F0, 0xFF000000,
				0xFFD0D0D0);

		t.left = makeColors(0xFF404040, 0xFF202020, 0xFFF0F0F0, 0xFF000000,
				0xFFD0D0D0);

		t.banner = makeColors(0xFF404040, 0xFFD0D0D0, 0xFF202020, 0xFFB0B0B0,
				0xFF000000);

		t.sidebar = makeColors(0xFF404040, 0xFFD0D0D0, 0xFF202020, 0xFFB0B0B0,
				0xFF000000);

		t.bottom = makeColors(0xFF404040, 0xFF202020, 0xFFF0F0F0, 0xFF000000,
				0xFFD0D0D0);

		t.body = makeColors(0xFF404040, 0xFFF0F0F0, 0xFF202020, 0xFFD0D0D0,
				0xFF202020);

		t.metadata = makeColors(0xFF404040, 0xFFE0E0E0, 0xFF202020, 0xFFC0C0C0,
				0xFF202020);
		return t;
	}
}
