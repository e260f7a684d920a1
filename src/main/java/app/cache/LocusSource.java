/*
 * Declares the per-locus view of a cache. It covers lookups of entries and typed records by node
 * position, iteration over the positions held, and links back to the owning Source and to the
 * SourceRegistry. Creation methods for records, entries and snapshots sit beside these lookups.
 */
package app.cache;

import app.protocol.Children;
import app.protocol.Descriptor;
import app.protocol.Handle;
import app.protocol.Identifier;
import app.protocol.Metadata;
import app.protocol.Node;
import app.protocol.ProtocolFactory;
import app.protocol.Resolution;
import app.protocol.Schema;
import app.protocol.Workspace;

import java.util.Iterator;
import java.util.List;

/**
 * Extends ProtocolFactory, so codecFor, getCodec, resolve and getIdentifier also belong to every
 * locus view.
 */
public interface LocusSource extends ProtocolFactory {

	public SourceRegistry getRegistry();

	public Children createRecord(Node node, Node position, int mode, Node... cargo);

	public Children createNestedRecord(Node node, Node position, int mode, Node[]... cargo);

	public Descriptor createLocusRecord(Node node, Node position, Schema schema, String body, int mode, List<Metadata> metadatas);

	public Descriptor createLocusRecords(Node node, Node position, Schema schema, String body, int mode, Metadata... metadatas);

	public Workspace createEntry(Node tracker, Node root, int digits);

	public Resolution createSnapshot(Node reference, Node originId, Schema schema, int metaType);

	/**
	 * In LocusCacheImpl, false lists only the entries whose current node equals the reference.
	 * True also lists entries whose current node resolves to nodes containing the reference.
	 */
	public Iterator<Node> listIds(Node reference, boolean includeRelated);

	public boolean containsEntry(Node position);

	public Identifier getLocus();

	public Workspace getEntry(Node position);

	/**
	 * Redeclared here so a locus view answers resolution itself; LocusCacheImpl hands nodes of
	 * other loci on to the registry.
	 */
	@Override
	public Resolution resolve(Node node);

	public Children getRecord(Node node);

	public Node getSpan();

	public int getTier();

	public Descriptor getLocusRecord(Node position);

	public Handle getTrackRecord(Node position);

	public boolean isWritable();

	public boolean isLoadable();

	public Iterator<Node> iterateEntries();

	public Iterator<Node> iterateEntriesFor(Node position);

	public Source getSource();

	public Node getLinkedId(Node position);

	public List<Node> getRelatedIds(Node position);

	public boolean isPinned(Node node);

}
