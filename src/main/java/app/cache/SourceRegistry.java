/*
 * Declares the central index that maps loci and keys to Sources and node positions to codecs. Its
 * node lookups are answered by the cache of whichever source serves the node's locus.
 */
package app.cache;

import app.protocol.Children;
import app.protocol.Codec;
import app.protocol.Descriptor;
import app.protocol.Handle;
import app.protocol.Identifier;
import app.protocol.Node;
import app.protocol.ProtocolFactory;
import app.protocol.Resolution;
import app.protocol.Workspace;
import app.util.Uuid;

public interface SourceRegistry extends ProtocolFactory {

	/**
	 * SourceRegistryImpl throws UnknownLocusException here instead of returning null when no
	 * registered source claims the locus.
	 */
	public Source sourceForLocus(Identifier locus);

	public Source sourceForKey(Uuid key);

	@Override
	public <T> Codec<T> codecFor(Node position, Class<T> clazz);

	public Workspace entryFor(Node position);

	public void register(Source source);

	public void addTrack(Codec<?> t);

	public LocusSource localCacheFor(Identifier locus);

	public Children getRecord(Node position);

	@Override
	public Resolution resolve(Node position);

	public Descriptor getLocusData(Node position);

	public Handle getTrackData(Node position);

	public Node getAnchor(Node position);

	@Override
	public Codec<?> getCodec(Node position);
}
