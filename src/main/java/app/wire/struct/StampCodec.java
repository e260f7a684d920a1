/*
 * Codec that writes a Node as fields 2 (start), 3 (end) and 1 (identifier) in whatever order the
 * writer asks for them, and reads them back into a SimplePosition.
 */
package app.wire.struct;

import app.protocol.Identifier;
import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

final class StampCodec extends AbstractTypeCodec<Node> {

	StampCodec(Node ctx, Schema schema, Class<Node> clazz) {
		super(ctx, schema, clazz);
	}

	@Override
	public Node read(ValueReader reader) {
		return readPosition(reader);
	}

	public void writePosition(Node node, ValueWriter writer) {
		for (int field; (field = writer.nextFieldId()) > 0;) {
			switch (field) {
			case 2:
				writer.writeLong(node.getStart());
				continue;
			case 3:
				long end = node.getEnd();
				// An end of 0 is left out, and on reading an absent field 3 leaves end at 0, the
				// same value.
				if (end != 0) {
					writer.writeLong(end);
				}
				continue;
			case 1:
				// The identifier is written only when it differs from the writer factory's
				// identifier. When field 1 is absent on reading, the reader factory's identifier
				// is used in its place.
				if (!node.getIdentifier().equals(writer.getFactory().getIdentifier())) {
					writer.writeLong(node.getIdentifier().getValue());
				}
				continue;
			}
		}
	}

	@Override
	public void write(Node position, ValueWriter writer) {
		writePosition(position, writer);
	}

	public Node readPosition(ValueReader reader) {
		// Defaults for absent fields: start and end are 0.
		long end = 0;
		Identifier identifier = null;
		long start = 0;

		for (int field; (field = reader.nextFieldId()) > 0;) {
			switch (field) {
			case 2:
				start = reader.readLong();
				continue;
			case 3:
				end = reader.readLong();
				continue;
			case 1:
				identifier = new Identifier(reader.readLong());
				continue;
			}
		}

		if (identifier == null) {
			identifier = reader.getFactory().getIdentifier();
		}

		return new app.wire.struct.SimplePosition(identifier, start, end);
	}
}
