/*
 * Holds what PasswordAnalyzer.analyze computes: the final score and the counts it came from, which
 * toString prints on one line.
 */
package app.util;

public class PasswordScore {
	/**
	 * Negative when the penalties outweigh the character score, as for "aaa" at -1.75.
	 */
	public volatile double score;
	public volatile int charTypes, uniqueChars, duplicates, repeats, sequences;

	public PasswordScore(double score, int charTypes, int uniqueChars, int duplicates, int repeats, int sequences) {
		this.score = score;
		this.charTypes = charTypes;
		this.uniqueChars = uniqueChars;
		this.duplicates = duplicates;
		this.repeats = repeats;
		this.sequences = sequences;
	}

	@Override
	public String toString() {
		return "score: " + this.score + "  types: " + this.charTypes + "  unique: " + this.uniqueChars + "  dups: " + this.duplicates + "  reps: "
			+ this.repeats + "  seqs: " + this.sequences;
	}
}
