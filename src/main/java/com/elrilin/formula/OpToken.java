/*
 * Deprecated immutable pair of a kind code and a double value, with helpers that classify the
 * kind.
 */
package com.elrilin.formula;

@Deprecated
public class OpToken {
	private final int kind;
	private final double value;
	
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	
	/**
	 * The kind is stored as given; values outside 1 to 3 are not rejected.
	 */
	@Deprecated
	public OpToken(int kind, double value) {
		this.kind = kind;
		this.value = value;
	}
	
	public int getKind() {
		return kind;
	}
	
	public double getValue() {
		return value;
	}
	
	public boolean isKindOne() {
		return kind == KIND_ONE;
	}
	
	/**
	 * True only for KIND_TWO and KIND_THREE; KIND_ONE and any other value give false.
	 */
	public boolean isCompound() {
		switch (kind) {
			case KIND_THREE:
			case KIND_TWO:
				return true;
			default:
				return false;
		}
	}
}
