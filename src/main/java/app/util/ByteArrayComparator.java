/*
 * Orders byte arrays by delegating to ByteCodec.compare, and is Serializable so sorted collections
 * that hold it can be serialized.
 */
package app.util;

import java.io.Serializable;
import java.util.Comparator;

final class ByteArrayComparator implements Serializable, Comparator<byte[]> {

    private static final long serialVersionUID = 1L;

    public int compareBytes(byte[] o1, byte[] o2) {
        return ByteCodec.compare(o1, o2);
    }

	public int compare(byte[] o1, byte[] o2) {
		return compareBytes(o1,o2);
	}
}
