/*
 * Node codec bound to registry slot 0, the path schema and Node.class; read hands off to
 * readPosition and write to writePosition, and subclasses can override both.
 */
package app.wire.struct;

import app.protocol.Node;
import app.protocol.ValueReader;
import app.protocol.ValueWriter;

public class DefaultCodec extends AbstractTypeCodec<Node> {

	public DefaultCodec() {
		super(SchemaRegistry.getSlot0(), SchemaRegistry.getPathSchema(), Node.class);
	}

	@Override
	public Node read(ValueReader reader) {
		return readPosition(reader);
	}

	public void writePosition(Node node, ValueWriter writer) {
	}

	@Override
	public void write(Node p, ValueWriter writer) {
		writePosition(p, writer);
	}

	public Node readPosition(ValueReader reader) {
		return null;
	}
}
