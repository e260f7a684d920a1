/*
 * Base for Workspace elements that hold a source, an owner node, current and parent positions, and
 * a small map from names to nodes. Every traversal method (childrenOf, descendantsOf, getAll,
 * getLeaves) returns an empty set and accept always throws, so subclasses start out with no
 * children. bind writes the map and findNode reads it; both synchronize on the instance because
 * the map is a plain HashMap created lazily.
 */
package app.wire.struct;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.cache.Source;
import app.errors.StrictException;
import app.protocol.Identifier;
import app.protocol.Node;
import app.protocol.Readable;
import app.protocol.Workspace;

public abstract class AbstractElement implements Workspace {
	protected final Source context; 
	/**
	 * next is what getCurrent returns and previous is what getParent returns; a null previous
	 * makes isClosed true.
	 */
	protected final Node owner, next, previous;
	/**
	 * Volatile so getters see the latest assigned value without locking; getDepth returns flags
	 * and getCount returns mode.
	 */
	protected volatile long startOffset, endOffset;
	protected volatile int flags, mode;
	/**
	 * Stays null until the first non-null bind, so findNode returns null for every name until
	 * then.
	 */
	private Map<String, Node> attributes;
	private Set<Node> indexSet;

	protected AbstractElement(Source context, Node owner, Node position,
			Node previousPosition) {
		this(context, owner, position, previousPosition, 0);
	}

	protected AbstractElement(Source context, Node owner, Node position,
			Node previousPosition, int mode) {
		this.context = context;
		this.owner = owner;
		this.next = position;
		this.previous = previousPosition;
		this.mode = mode;
	}

	@Override
	public synchronized Node findNode(String name) {
		requireNonNull(name);
		return attributes == null ? null : attributes.get(name);
	}

	@Override
	public Iterable<Node> childrenOf(Node node) {
		return Collections.emptySet();
	}

	@Override
	public Iterable<Node> childrenOf(Node node, int depth) {
		return Collections.emptySet();
	}

	@Override
	public Iterable<Node> childrenOf(Node node, int depth, boolean flag) {
		return Collections.emptySet();
	}

	@Override
	public Iterable<Node> childrenOf(Node node, boolean flag) {
		return Collections.emptySet();
	}

	@Override
	public synchronized void bind(String name, Node position) {
		requireNonNull(name);

		// A null position removes the name, and doing so on an element with no map does nothing.
		if (position == null) {
			if (attributes != null) {
				attributes.remove(name);
			}
		} else {
			Identifier locusIndex = position.getIdentifier();

			// The node must carry the owner's identifier and be in that identifier's locus cache;
			// either failure throws before the map is touched.
			if (locusIndex.equals(owner.getIdentifier()) == false) {
				throw new IllegalArgumentException("Wrong locus");
			} else if (context.getLocusCache(locusIndex).containsEntry(position) == false) {
				throw new StrictException();
			}

			if (attributes == null) {
				// Sized for two entries before it has to grow.
				attributes = new HashMap<String, Node>(2, 1);
			}

			attributes.put(name, position);
		}
	}

	@Override
	public boolean accept(Readable readable) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterable<Node> descendantsOf(Node node) {
		return Collections.emptySet();
	}

	@Override
	public Iterable<Node> descendantsOf(Node node, boolean flag) {
		return Collections.emptySet();
	}

	
	protected void requireNonNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException();
		}
	}
	
	@Override
	public Source getSettings() {
		return context;
	}

	@Override
	public Node getRoot() {
		return owner;
	}

	@Override
	public int getDepth() {
		return flags;
	}

	@Override
	public int getCount() {
		return mode;
	}

	@Override
	public long getStartTime() {
		return startOffset;
	}

	@Override
	public long getEndTime() {
		return endOffset;
	}

	@Override
	public Node getCurrent() {
		return next;
	}

	@Override
	public Node getParent() {
		return previous;
	}

	@Override
	public boolean isClosed() {
		return previous == null;
	}

	@Override
	public Iterable<Node> getAll() {
		return Collections.emptySet();
	}

	@Override
	public Iterable<Node> getLeaves() {
		return Collections.emptySet();
	}

}
