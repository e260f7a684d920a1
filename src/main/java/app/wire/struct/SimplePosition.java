/*
 * Immutable node made of an identifier, a start and an optional end. An end of 0 means no end:
 * isLeaf is then false and toString leaves the end out. Equality accepts any Node with the same
 * three values.
 */
package app.wire.struct;

import app.protocol.Identifier;
import app.protocol.Node;

public final class SimplePosition implements Node {
	final Identifier locusUri;
	final long start;
	final long end;

	public SimplePosition(Identifier locusUri, long start) {
		this(locusUri, start, 0);
	}

	public SimplePosition(Identifier locusUri, long start, long end) {
		// The identifier is required because hashCode reads it without a null check.
		if (locusUri == null) {
			throw new IllegalArgumentException("locusUri");
		}

		this.locusUri = locusUri;
		this.start = start;
		this.end = end;
	}

	public SimplePosition(Node position, long end) {
		this(position.getIdentifier(), position.getStart(), end);
	}

	private static boolean equalsNullSafe(Object one, Object other) {
		return one == null ? other == null : one.equals(other);
	}

	@Override
	public Identifier getIdentifier() {
		return locusUri;
	}

	@Override
	public long getStart() {
		return start;
	}

	@Override
	public long getEnd() {
		return end;
	}

	@Override
	public boolean isLeaf() {
		return end != 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean equal = o == this;
		if (equal == false) {
			if (o instanceof Node) {
				Node that = (Node) o;
				equal = this.start == that.getStart() //
						&& equalsNullSafe(this.locusUri, that.getIdentifier()) //
						&& this.end == that.getEnd();
			}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		// XORs the identifier value, start and end, then folds the high 32 bits into the low ones.
		// For example, value 1, start 2 and end 0 give bits 3 and a hash of 3.
		long bits = locusUri.getValue();
		bits ^= start;
		bits ^= end;
		return ((int) bits) ^ ((int) (bits >>> 32));
	}

	@Override
	public String toString() {
		// Start and end print in base 36, so a start of 100 prints as 2s.
		StringBuilder result = new StringBuilder(128)//
				.append(locusUri) //
				.append('-') //
				.append(Long.toString(start, Character.MAX_RADIX));
		if (end != 0) {
			result//
					.append('-') //
					.append(Long.toString(end, Character.MAX_RADIX));
		}

		return result.toString();
	}

}
