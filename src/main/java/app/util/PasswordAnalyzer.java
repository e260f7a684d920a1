/*
 * Walks the password once by code point to count character classes, first-seen and duplicate
 * characters and triple runs. It then slides a three-character window over the lowercased text,
 * checking it against the keyboard strings. The class-weighted count is scaled by the unique
 * share, reduced by the penalties and returned as a PasswordScore.
 */
package app.util;

/**
 * Scores password strength by character types, unique characters, repeats and keyboard sequences.
 */
public class PasswordAnalyzer {
	/**
	 * A three-character window counts as a sequence if it, or its reverse, appears inside any of
	 * these strings.
	 */
	private static String[] KEYBOARD_ROWS = {
		"abcdefghijklmnopqrstuvwxyz",
		"1234567890-=",
		"qwertyuiop[]\\",
		"asdfghjkl;'",
		"zxcvbnm,./",
		"~!@#$%^&*()_+",
		"1qaz", "!qa", "2wsx", "@ws", "3edc", "#ed", "4rfv", "$rf", "5tgb", "%tg", "6yhn", "^yh", "7ujm", "&uj", "8ik,", "*ik", "9ol.", "(ol", "0p;/", ")p:",
		"-['", "_{\"", "3wa", "#wa", "4esz", "$es", "5rdx", "%rd", "6tfc", "^tf", "7ygv", "&yg", "8uhb", "*uh", "9ijn", "(ij", "0okm", ")ok", "-pl,", "_pl<",
		"=[;.", "+{:>",	"]'/", "}\"?"
	};

	private PasswordAnalyzer() {
	}

	public static PasswordScore analyze(String string) {
		int lowerCount = 0, upperCount = 0, digitCount = 0, symbolCount = 0, typeCount = 0, unique = 0, duplicates = 0, repeats = 0;
		IntHashSet chars = new IntHashSet();
		IntList codePoints = new IntList();
		int c, length = string.length();
		for (int i = 0; i < length;) {
			c = string.codePointAt(i);
			codePoints.add(c);
			// Supplementary code points span two chars, so length and the unique share count them
			// twice.
			i += c < 65536 ? 1 : 2;

			if (!chars.contains(c)) {
				chars.add(c);
				unique++;
			} else {
				duplicates++;
				// A duplicate adds a repeat only when it equals both previous code points: "aaa"
				// gives 2 duplicates and 1 repeat.
				if (c == codePoints.get(codePoints.size() - 2))
					if (codePoints.size() > 2 && c == codePoints.get(codePoints.size() - 3)) repeats++;
			}

			// Space counts as lowercase; anything outside a-z, A-Z and 0-9 counts as a symbol.
			if (c == ' ' || (c >= 'a' && c <= 'z')) {
				if (lowerCount++ == 0) typeCount++;
				continue;
			}

			if (c >= '0' && c <= '9') {
				if (digitCount++ == 0) typeCount++;
			} else if (c >= 'A' && c <= 'Z') {
				if (upperCount++ == 0) typeCount++;
			} else if (symbolCount++ == 0) typeCount++;
		}

		// Each character weighs a quarter per character type used, scaled by the share of unique characters.
		// An empty password has no characters and scores 0.
		double typeScore = typeCount / 4D, score = ((lowerCount * typeScore)
			+ (upperCount * typeScore) + (digitCount * typeScore) + (symbolCount * typeScore))
			* (length == 0 ? 0 : (double)unique / length);

		int keyboardSeqs = 0;
		String lower = string.toLowerCase();
		for (int j = 0, n = string.length() - 2; j < n; j++) {
			String seq = lower.substring(j, j + 3);
			String rev = "" + seq.charAt(2) + seq.charAt(1) + seq.charAt(0);
			for (int i = 0, ii = KEYBOARD_ROWS.length; i < ii; i++) {
				String row = KEYBOARD_ROWS[i];
				if (row.indexOf(seq) >= 0 || row.indexOf(rev) >= 0) {
					keyboardSeqs++;
					break;
				}
			}
		}

		// "abc1": two types give 0.5 per character, 4 * 0.5 * 4/4 = 2, and "abc" adds one
		// sequence, so the score is 1.
		return new PasswordScore(score - (keyboardSeqs + repeats + 0.5 * duplicates), typeCount, unique,
			duplicates, repeats, keyboardSeqs);
	}
}
