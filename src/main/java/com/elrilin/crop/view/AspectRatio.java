/*
 * Fixed set of crop aspect ratios. Each entry pairs a display label, a width-to-height ratio and a
 * string resource id for an optional caption. RatioGridView shows every entry and RatioItemView
 * draws each one.
 */
package com.elrilin.crop.view;

import com.elrilin.app.StringIds;

enum AspectRatio {

	/**
	 * R_ANY is the only entry whose ratio is 0. A labelResId of 0 means no caption, and
	 * RatioItemView turns that into a null label.
	 */
	R_ANY("*:*", 0f, StringIds.ar_any),

	R_3_4("3:4", 3f / 4f, StringIds.ar_portrait),

	R_4_3("4:3", 4f / 3f, StringIds.ar_landscape),

	R_1_1("1:1", 1f, StringIds.ar_square),

	R_9_16("9:16", 9f / 16f, StringIds.ar_tall),

	R_16_9("16:9", 16f / 9f, StringIds.ar_wide),

	R_2_1("2:1", 2f, 0),

	R_3_1("3:1", 3f, 0),

	R_3_2("3:2", 3f / 2f, 0),

	R_2_3("2:3", 2f / 3f, 0),

	R_4_5("4:5", 4f / 5f, 0),

	R_5_4("5:4", 5f / 4f, 0);

	private final String label;

	private final float ratio;

	private final int labelResId;

	AspectRatio(String label, float apectRatio, int labelResId) {
		this.label = label;
		this.ratio = apectRatio;
		this.labelResId = labelResId;
	}

	String getLabel() {
		return this.label;
	}

	float getRatio() {
		return this.ratio;
	}

	int getLabelResId() {
		return this.labelResId;
	}

	/**
	 * Paired entries swap width and height, so 3:4 gives 4:3, and 1:1 maps to itself. The
	 * remaining cases return R_ANY.
	 */
	AspectRatio rotate() {
		switch (this) {
		case R_3_4:
			return R_4_3;
		case R_4_3:
			return R_3_4;
		case R_1_1:
			return R_1_1;
		case R_9_16:
			return R_16_9;
		case R_16_9:
			return R_9_16;
		case R_2_1:
			return R_ANY;
		case R_3_1:
			return R_ANY;
		case R_3_2:
			return R_2_3;
		case R_2_3:
			return R_3_2;
		case R_4_5:
			return R_5_4;
		case R_5_4:
			return R_4_5;
		default:
			return R_ANY;
		}
	}
}
