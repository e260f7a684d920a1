/*
 * Workspace element holding one mutable value. read returns the value when its class fits the
 * codec's type, write replaces it under the same check, and log sets it with no check at all. Byte
 * access throws, and getLevel returns 1.
 */
package app.wire.struct;

import app.cache.Source;
import app.protocol.Codec;
import app.protocol.Node;
import app.protocol.Workspace;

public class ValueElement extends AbstractElement implements Workspace {
	private Object value;

	public ValueElement(Source settings, Node root, Node current, Node parent, Object value) {
		super(settings, root, current, parent);
		this.value = value;
	}

	@Override
	public <T> T read(Codec<T> codec) {
		T result;
		// A null value is returned for any codec, with no type check.
		if (this.value == null) {
			result = null;
		} else if (codec.getType().isAssignableFrom(this.value.getClass())) {
			@SuppressWarnings("unchecked")
			T typed = (T) this.value;
			result = typed;
		} else {
			throw new ClassCastException();
		}
		return result;
	}

	@Override
	public <T> void write(Codec<T> codec, T value) {
		// Null clears the value whatever the codec. A non-null value must be an instance of the
		// codec's type, so an Integer passes a codec typed Number.
		if (value == null) {
			this.value = null;
		} else if (codec.getType().isAssignableFrom(value.getClass())) {
			this.value = value;
		} else {
			throw new ClassCastException();
		}
	}

	@Override
	public void log(Object value) {
		this.value = value;
	}

	public void writeBytes(byte[] bytes, int offset, int length) {
		throw new UnsupportedOperationException();
	}

	public byte[] readBytes() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getLevel() {
		return 1;
	}

	@Override
	public Object getAttachment() {
		return value;
	}
}
