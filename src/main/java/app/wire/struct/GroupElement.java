/*
 * Workspace element that stands for a group: its current node is fixed to registry slot 5, and its
 * schema is both its attachment and the only value read returns. Writing, logging and byte access
 * throw. On first use, getNodes builds and caches the list of the owner followed by the nodes that
 * the source registry resolves for the parent. getStatus returns the group index and getLevel
 * returns the constant 3.
 */
package app.wire.struct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.Source;
import app.protocol.Codec;
import app.protocol.Node;
import app.protocol.Resolution;
import app.protocol.Schema;

public class GroupElement extends AbstractElement implements Resolution {
	final Node parent;
	final int index;
	final Schema container;
	private volatile List<Node> cachedChildren;

	public GroupElement(Source source, Node root, Node parent, int index, Node previous, Schema container) {
		this(source, root, parent, index, previous, container, 0);
	}

	public GroupElement(Source source, Node root, Node parent, int index, Node previous, Schema container, int mode) {
		// The current node is always the group node (slot5, the type node that field defs name as
		// type_id), and previous is passed on as the parent position.
		super(source, root, SchemaRegistry.getSlot5(), previous);
		this.parent = parent;
		this.index = index;
		this.container = container;
		// Set again after super, because the constructor used there stores a mode of 0.
		this.mode = mode;
	}

	@Override
	public Node getNode() {
		return parent;
	}

	@Override
	public <T> T read(Codec<T> codec) {
		// Works for any codec whose type is Schema or a supertype such as Object; every other type
		// gets a ClassCastException.
		if (codec.getType().isAssignableFrom(Schema.class)) {
			@SuppressWarnings("unchecked")
			T typed = (T) container;
			return typed;
		}
		throw new ClassCastException();
	}

	@Override
	public <T> void write(Codec<T> codec, T value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void log(Object value) {
		throw new UnsupportedOperationException();
	}

	public void writeBytes(byte[] bytes, int offset, int length) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Node> getNodes() {
		List<Node> nodes = cachedChildren;
		if (nodes == null) {
			// With no parent the list holds only the owner. With a parent, the parent's resolved
			// nodes follow the owner: parent nodes [a, b] give [owner, a, b]. Two threads making
			// the first call together may each build a list, and the volatile field keeps the one
			// written last.
			if (parent == null) {
				cachedChildren = Collections.singletonList(owner);
			} else {
				nodes = context.getRegistry().resolve(parent).getNodes();
				List<Node> combined = new ArrayList<Node>(nodes.size() + 1);
				combined.add(owner);
				combined.addAll(nodes);
				cachedChildren = Collections.unmodifiableList(combined);
			}
			nodes = cachedChildren;
		}
		return nodes;
	}

	@Override
	public Schema getSchema() {
		return container;
	}

	@Override
	public int getStatus() {
		return index;
	}

	public byte[] readBytes() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getLevel() {
		return 3;
	}

	@Override
	public Object getAttachment() {
		return container;
	}
}
