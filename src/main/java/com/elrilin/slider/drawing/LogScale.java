package com.elrilin.slider.drawing;

/**Static methods of utility of logarithmic scaling.*/
public final class LogScale {
	/**Natural logarithm of 2.*/
	public static final double LOG2 = Math.log(2);
	private LogScale() {}
	/**Binary logarithm.*/
	public static double log2(double v) {
		return Math.log(v) / LOG2;
	}
	/**Maps [0..1] interval to [2^min..2^max] in exponential manner.*/
	public static float interpolateExp(float pos, float min, float max) {
		// Example: pos 0.5, min 0, max 10 gives 2^5 = 32.
		return (float) pow2((max - min) * pos + min);
	}
	public static double pow2(double v) {
		return Math.pow(2, v);
	}
	/**
	 * Inverse of interpolateExp: 32 with 0 and 10 gives 0.5. Needs v > 0 and min ≠ max.
	 */
	public static float normalizeLog(float v, float min, float max) {
		return ((float) log2(v) - min) / (max - min);
	}
}
