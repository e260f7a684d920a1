/*
 * Enum whose only constant, STEADY, carries wire value 1; fromValue maps 1 back and size() returns
 * it.
 */
package com.elrilin.settings;

import app.codec.writer.Sized;

public enum FlashMode implements Sized {
	STEADY(1);

	private final int value;

	FlashMode(int value) {
		this.value = value;
	}

	public static FlashMode fromValue(int value) {
		switch (value) {
		case 1:
			return STEADY;
		// Any other number throws, and that exception propagates out of Settings2.readField.
		default:
			throw new IllegalArgumentException(
					"No FlashMode element defined for value (" + value + ")");
		}
	}

	@Override
	public int size() {
		return value;
	}
}
