package app.util;

import java.util.Date;

/**
 * Implements the Park-Miller minimal standard random number generator.
 */
public class ParkMillerRandom  {
	private static final double MULTIPLIER = 48271.0;
	private static final double MODULUS = 2147483647.0;
	private static final double quotient = Math.floor(MODULUS / MULTIPLIER);
	private static final double remainder = MODULUS % MULTIPLIER;
	private static final double scale = 1 / MODULUS;

	private double seed;

	public ParkMillerRandom() {
		Date now = new Date();
		// for "unpredictable" processing
		// distribute the bits of the seed value across the integer range
		long value = 2345678901L;
		// With the clock at 30 seconds and 10 minutes, this adds 30 * 0xFFFFFF + 10 * 0xFFFF to
		// the base value.
		value += +now.getSeconds() * 0xFFFFFF;
		value += +now.getMinutes() * 0xFFFF;
		seed = value;
	}

	public ParkMillerRandom(long value) {
		// A zero or negative seed is replaced by 1, so the state always starts positive.
		seed = value > 0 ? value : 1;
	}

	/* Return a random value between 0.0 and 1.0 exclusive. */
	public double nextDouble() {
		double temp = MULTIPLIER * (seed % quotient) - remainder * Math.floor(seed / quotient);
		// Non-positive results are lifted by MODULUS so the seed stays positive and the next
		// output stays above 0.
		if (temp <= 0)
			temp += MODULUS;
		seed = temp;
		return seed * scale;
	}

	/** Return a random integer in [0, i). **/
	public int nextInt(int i) {
		// Flooring the scaled value gives a result in [0, i) for positive i.
		return (int) Math.floor(nextDouble() * i);
	}
}
