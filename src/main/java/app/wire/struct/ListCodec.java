/*
 * Codec that writes a Schema as a repeated field 1, one field header per entry, and reads it back.
 * Each header goes through the registry's field-definition codec.
 */
package app.wire.struct;

import java.util.ArrayList;
import java.util.List;

import app.protocol.Codec;
import app.protocol.Header;
import app.protocol.Node;
import app.protocol.Schema;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

final class ListCodec extends AbstractTypeCodec<Schema> {

	ListCodec(Node ctx, Schema schema, Class<Schema> clazz) {
		super(ctx, schema, clazz);
	}

	@Override
	public Schema read(ValueReader reader) {
		return readContainer(reader);
	}

	public void writeElements(Schema tree, ValueWriter writer) {
		// Runs until nextFieldId reports zero or less. Field 1 writes every schema header in order
		// with the field-definition codec; other field numbers write nothing.
		for (int field; (field = writer.nextFieldId()) > 0;) {
			switch (field) {
			case 1:
				Codec<Header> codec = SchemaRegistry.fieldDefCodec;
				for (Header it : tree.getFields()) {
					writer.writeValue(it, codec);
				}
				continue;
			}
		}
	}

	@Override
	public void write(Schema tree, ValueWriter writer) {
		writeElements(tree, writer);
	}

	public Schema readContainer(ValueReader reader) {
		// Headers are kept in the order field 1 repeats, and other field numbers are ignored.
		// Input without any field 1 gives a StructDescriptor with an empty header array.
		List<Header> headers = new ArrayList<Header>();
		Codec<Header> codec = SchemaRegistry.fieldDefCodec;
		for (int field; (field = reader.nextFieldId()) > 0;) {
			switch (field) {
			case 1:
				headers.add(reader.readAs(codec));
				continue;
			}
		}

		return new StructDescriptor(headers.toArray(new Header[headers.size()]));
	}
}
