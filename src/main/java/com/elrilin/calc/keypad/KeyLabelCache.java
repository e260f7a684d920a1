/*
 * Maps integer key codes to the label pieces shown on each key, filling every entry once at
 * construction and rewriting only the digit and decimal-point entries on updateLocale. The decimal
 * separator comes from the calculator's locale, or from the default locale when that is null. A
 * multi-part label is an array of pieces in drawing order, each with its own kind and scale. For
 * example, code 62 is "x" followed by "2" marked KIND_SHIFT, and code 82 is "log" followed by "2"
 * marked KIND_ACCENT.
 */
package com.elrilin.calc.keypad;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import app.util.IntMap;
import com.elrilin.formula.Calculator;

class KeyLabelCache
{
	private final Calculator calc;
	private final IntMap<KeyLabel[]> labelCache;

	KeyLabelCache(Calculator calc)
	{
		this.calc = calc;
		labelCache = new IntMap<KeyLabel[]>(128, 0.75f);
		populateDefaults(labelCache);
	}

	private void populateDefaults(IntMap<KeyLabel[]> cache)
	{
		// Reads the calculator's locale here, so the initial labels reflect the locale as it
		// stands at construction.
		Locale locale = calc.getLocale();
		NumberFormat format = (locale == null ? NumberFormat.getInstance() : NumberFormat.getInstance(locale));
		// Only a DecimalFormat exposes a separator symbol; any other NumberFormat falls back to
		// "."; for example, a locale whose separator is a comma gives code 20 the label ",".
		String dpt = (format instanceof DecimalFormat ? String.valueOf(((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator()) : ".");

		// index keeps counting across both loops: digits take codes 0 to 9, and hex letters A to F
		// continue at codes 10 to 15.
		int index = 0;
		for (int i = 0; i <= 9; i++, index++) {
			cache.put(index, new KeyLabel[] { new KeyLabel(String.valueOf((char) ('0'+i))) });
		}

		for (int i = 0; i <= 5; i++, index++) {
			cache.put(index, new KeyLabel[] { new KeyLabel(String.valueOf((char) ('A'+i))) });
		}

		// The fixed codes below are not contiguous, so no code outside the listed ones receives an
		// entry.
		cache.put(20, new KeyLabel[] { new KeyLabel(dpt) });
		// A scale of 1.33 enlarges "=" and the four arithmetic operator labels; the function keys
		// from code 61 on use 0.8 to fit longer text.
		cache.put(21, new KeyLabel[] { new KeyLabel("=", KeyLabel.KIND_PLAIN, 1.33f) });
		cache.put(22, new KeyLabel[] { new KeyLabel("C") });
		cache.put(23, new KeyLabel[] { new KeyLabel("+/\u2212") });
		cache.put(24, new KeyLabel[] { new KeyLabel("(") });
		cache.put(25, new KeyLabel[] { new KeyLabel(")") });
		cache.put(28, new KeyLabel[] { new KeyLabel("Rad Deg", 0.7f) });
		cache.put(29, new KeyLabel[] { new KeyLabel("Rad Deg", 0.7f) });
		cache.put(30, new KeyLabel[] { new KeyLabel("rand") });
		cache.put(50, new KeyLabel[] { new KeyLabel("\u03c0") });
		cache.put(51, new KeyLabel[] { new KeyLabel("e") });
		cache.put(32, new KeyLabel[] { new KeyLabel("mc") });
		cache.put(33, new KeyLabel[] { new KeyLabel("ms") });
		cache.put(34, new KeyLabel[] { new KeyLabel("mr") });
		cache.put(35, new KeyLabel[] { new KeyLabel("m+") });
		cache.put(36, new KeyLabel[] { new KeyLabel("m\u2212") });
		cache.put(40, new KeyLabel[] { new KeyLabel("+", KeyLabel.KIND_PLAIN, 1.33f) });
		cache.put(41, new KeyLabel[] { new KeyLabel("\u2212", KeyLabel.KIND_PLAIN, 1.33f) });
		cache.put(42, new KeyLabel[] { new KeyLabel("\u00d7", KeyLabel.KIND_PLAIN, 1.33f) });
		cache.put(43, new KeyLabel[] { new KeyLabel("\u00f7", KeyLabel.KIND_PLAIN, 1.33f) });
		cache.put(44, new KeyLabel[] { new KeyLabel("%") });

		cache.put(61, new KeyLabel[] { new KeyLabel("1/x", 0.8f) });
		cache.put(62, new KeyLabel[] { new KeyLabel("x", 0.8f), new KeyLabel("2", KeyLabel.KIND_SHIFT) });
		cache.put(63, new KeyLabel[] { new KeyLabel("x", 0.8f), new KeyLabel("3", KeyLabel.KIND_SHIFT) });
		cache.put(64, new KeyLabel[] { new KeyLabel("x", 0.8f), new KeyLabel("y", KeyLabel.KIND_SHIFT) });
		cache.put(65, new KeyLabel[] { new KeyLabel("x!", 0.8f) });
		cache.put(66, new KeyLabel[] { new KeyLabel("\u221a", 0.8f), new KeyLabel("x", 0.8f) });
		cache.put(67, new KeyLabel[] { new KeyLabel("3", KeyLabel.KIND_SHIFT), new KeyLabel("\u221a", 0.8f), new KeyLabel("x", 0.8f) });
		cache.put(68, new KeyLabel[] { new KeyLabel("x", KeyLabel.KIND_SHIFT), new KeyLabel("\u221a", 0.8f), new KeyLabel("y", 0.8f) });
		cache.put(69, new KeyLabel[] { new KeyLabel("sin", 0.8f) });
		cache.put(70, new KeyLabel[] { new KeyLabel("cos", 0.8f) });
		cache.put(71, new KeyLabel[] { new KeyLabel("tan", 0.8f) });
		cache.put(72, new KeyLabel[] { new KeyLabel("sinh", 0.8f) });
		cache.put(73, new KeyLabel[] { new KeyLabel("cosh", 0.8f) });
		cache.put(74, new KeyLabel[] { new KeyLabel("tanh", 0.8f) });
		cache.put(75, new KeyLabel[] { new KeyLabel("asin", 0.8f) });
		cache.put(76, new KeyLabel[] { new KeyLabel("acos", 0.8f) });
		cache.put(77, new KeyLabel[] { new KeyLabel("atan", 0.8f) });
		cache.put(78, new KeyLabel[] { new KeyLabel("asinh", 0.8f) });
		cache.put(79, new KeyLabel[] { new KeyLabel("acosh", 0.8f) });
		cache.put(80, new KeyLabel[] { new KeyLabel("atanh", 0.8f) });
		cache.put(81, new KeyLabel[] { new KeyLabel("log", 0.8f) });
		cache.put(82, new KeyLabel[] { new KeyLabel("log", 0.8f), new KeyLabel("2", KeyLabel.KIND_ACCENT) });
		cache.put(83, new KeyLabel[] { new KeyLabel("log", 0.8f), new KeyLabel("10", KeyLabel.KIND_ACCENT) });
		cache.put(84, new KeyLabel[] { new KeyLabel("2", 0.8f), new KeyLabel("x", KeyLabel.KIND_SHIFT) });
		cache.put(85, new KeyLabel[] { new KeyLabel("e", 0.8f), new KeyLabel("x", KeyLabel.KIND_SHIFT) });
		// Code 86 is drawn from four pieces: "x", a small dot at scale 0.6, "10" and a shifted
		// "y".
		cache.put(86, new KeyLabel[] { new KeyLabel("x", 0.8f), new KeyLabel("\u2022", 0.6f), new KeyLabel("10", 0.8f), new KeyLabel("y", KeyLabel.KIND_SHIFT) });
	}

	/**
	 * Re-derives the digit labels 0 to 9 and the decimal point (code 20) from the current locale;
	 * letters and operators keep their labels from construction.
	 */
	public void updateLocale()
	{
		IntMap<KeyLabel[]> cache = labelCache;
		Locale locale = calc.getLocale();
		NumberFormat format = (locale == null ? NumberFormat.getInstance() : NumberFormat.getInstance(locale));
		String dpt;
		if (format instanceof DecimalFormat) {
			DecimalFormat df = (DecimalFormat) format;
			dpt = String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator());
			df.setDecimalSeparatorAlwaysShown(false);
		}
		else {
			dpt = ".";
		}
		// One integer digit and no fraction make format(i) yield a single locale digit; for i = 7
		// the result is the locale's form of 7.
		format.setMaximumFractionDigits(0);
		format.setMaximumIntegerDigits(1);

		int index = 0;
		for (int i = 0; i <= 9; i++, index++) {
			// substring(0, 1) keeps just the first character of the formatted text, so each digit
			// key gets a one-character label.
			cache.put(index, new KeyLabel[] { new KeyLabel(format.format(i).substring(0, 1)) });
		}

		cache.put(20, new KeyLabel[] { new KeyLabel(dpt) });
	}

	/**
	 * Looks the code up in the cache without building anything; codes never stored get whatever
	 * IntMap.get returns for a missing key.
	 */
	public KeyLabel[] getLabels(int keycode)
	{
		return labelCache.get(keycode);
	}
}
