package app.wire.struct;

import app.protocol.Readable;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;
import app.protocol.Writable;

public abstract class AbstractCodec implements Readable, Writable {

	protected AbstractCodec() {
	}

	protected static void requireNonNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("null");
		}
	}

	@Override
	public abstract Schema getSchema();
	
	@Override
	public final void readFrom(ValueReader reader) {
		// init runs before any field so every read starts from fresh state. Each field number is
		// passed on until nextFieldId returns zero or less.
		init();
		for (int field; (field = reader.nextFieldId()) > 0;) {
			readItem(reader, field);
		}
	}

	protected abstract void readItem(ValueReader reader, int field);

	@Override
	public final void writeTo(ValueWriter writer) {
		// No init here. writeItem is called for each field until nextFieldId returns zero or less.
		for (int field; (field = writer.nextFieldId()) > 0;) {
			writeItem(writer, field);
		}
	}

	protected abstract void writeItem(ValueWriter writer, int field);

	protected abstract void init();
}
