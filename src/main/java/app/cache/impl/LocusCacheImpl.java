/*
 * Holds the workspaces of one locus in a synchronized map keyed by each workspace's root node, and
 * answers lookups for its owning SourceImpl. Entries arrive through addEntry, which refuses them
 * once the source is locked. Reads go through getEntry, which enforces the locus and throws
 * StrictException on a miss, and the typed getters cast its result. Nodes of other loci are handed
 * to the registry by resolve, and codec lookups go to the source's track lists first.
 */
package app.cache.impl;

import app.cache.LocusSource;
import app.cache.Source;
import app.cache.SourceRegistry;
import app.errors.FormatException;
import app.errors.StrictException;
import app.protocol.Children;
import app.protocol.Codec;
import app.protocol.Connection;
import app.protocol.Descriptor;
import app.protocol.Handle;
import app.protocol.Identifier;
import app.protocol.Metadata;
import app.protocol.Node;
import app.protocol.Resolution;
import app.protocol.Schema;
import app.protocol.Workspace;
import app.wire.struct.SimplePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocusCacheImpl implements LocusSource {

    final SourceImpl source;
    /**
     * Keyed by Workspace.getRoot(), which addEntry requires to belong to this locus.
     */
    final Map<Node, Workspace> entries;
    final Identifier locus;
    /**
     * Built once from the locus and 0L, and returned unchanged by getSpan.
     */
    final Node wholeSpan;

    /**
     * SourceImpl.getOrCreateLocusCache creates these and keeps one per locus.
     */
    public LocusCacheImpl(SourceImpl source, Identifier locus) {
        this.source = source;
        this.entries = Collections.synchronizedMap(new HashMap<>());
        this.locus = locus;
        this.wholeSpan = new SimplePosition(locus, 0L);
    }

    private void checkNotNull(Object arg) {
        if(arg==null)
            throw new IllegalArgumentException();
    }

    /**
     * A null position fails with a bare IllegalArgumentException; a position of another locus
     * fails with the message "Wrong locus".
     */
    private void checkLocus(Node position) {
        checkNotNull(position);
        if(!locus.equals(position.getIdentifier())) {
            throw new IllegalArgumentException("Wrong locus");
        }
    }

    @Override
    public SourceRegistry getRegistry() {
        return source.registry;
    }

    @Override
    public Children createRecord(Node node, Node position, int mode, Node... cargo) {
        return null;
    }

    @Override
    public Children createNestedRecord(Node node, Node position, int mode, Node[]... cargo) {
        return null;
    }

    @Override
    public Descriptor createLocusRecord(Node node, Node position, Schema schema, String body, int mode, List<Metadata> metadatas) {
        return null;
    }

    @Override
    public Descriptor createLocusRecords(Node node, Node position, Schema schema, String body, int mode, Metadata... metadatas) {
        return null;
    }

    @Override
    public <T> Codec<T> codecFor(Node position, Class<T> clazz) {
        // Returns the first of the source's codecs at this position whose type is clazz or a
        // subtype of it, then falls back to the registry's codecs.
        return source.findTrack(position, clazz);
    }

    /**
     * Throws LockedException once the source is locked. Re-adding the same instance returns it and
     * changes nothing, while a different workspace for an already used root throws
     * FormatException, so the first one registered stays.
     */
    public Workspace addEntry(Workspace e) {
        source.checkNotLocked();

        Node id = e.getRoot();
        if(!locus.equals(id.getIdentifier()))
            throw new IllegalArgumentException();

        Workspace old = entries.get(id);
        if(old==null) {
            entries.put(id, e);
        } else if(e!=old) {
            throw new FormatException();
        }
        return e;
    }

    @Override
    public Workspace createEntry(Node tracker, Node root, int digits) {
        return null;
    }

    public Workspace createEntryFor(Node linkLocus, Node linkSelf, Node target) {
        return null;
    }

    @Override
    public Resolution createSnapshot(Node reference, Node originId, Schema schema, int metaType) {
        return null;
    }

    /**
     * A null reference gives an empty iterator when includeRelated is false.
     */
    @Override
    public Iterator<Node> listIds(Node reference, boolean includeRelated) {
        Iterator<Node> result;
        if(!includeRelated) {
            result = iterateEntriesFor(reference);
        } else {
            List<Node> list = new ArrayList<>();
            for(Workspace u : entries.values()) {
                Node contextId = u.getCurrent();
                // A matching current node counts at once. Otherwise the registry resolves the
                // current node, which throws if its locus or entry is unknown, and the root is
                // kept only if reference is among the resolved nodes.
                if(!reference.equals(contextId)) {
                    Resolution r = source.registry.resolve(contextId);
                    if(!r.getNodes().contains(reference)) {
                        continue;
                    }
                }
                list.add(u.getRoot());
            }
            result = list.iterator();
        }
        return result;
    }

    @Override
    public boolean containsEntry(Node position) {
        checkLocus(position);
        return entries.containsKey(position);
    }

    @Override
    public Identifier getIdentifier() {
        return locus;
    }

    /**
     * This method does no null check of its own, so a null position fails with
     * NullPointerException. A position absent from the map throws StrictException rather than
     * yielding null, and every typed getter below relies on that.
     */
    @Override
    public Workspace getEntry(Node position) {
        if(!locus.equals(position.getIdentifier()))
            throw new IllegalArgumentException();

        Workspace entry = entries.get(position);
        if(entry==null)
            throw new StrictException();

        return entry;
    }

    @Override
    public Identifier getLocus() {
        return locus;
    }

    /**
     * Nodes of another locus go to the registry, which finds that locus's source and cache. Nodes
     * of this locus come from getEntry and are cast to Resolution, which fails with
     * ClassCastException if the workspace is not one.
     */
    @Override
    public Resolution resolve(Node node) {
        Resolution result;
        if(!locus.equals(node.getIdentifier())) {
            result = source.registry.resolve(node);
        } else
            result = (Resolution) getEntry(node);
        return result;
    }

    /**
     * The typed getters share getEntry's checks and cast its workspace, so a workspace of the
     * wrong kind fails with ClassCastException.
     */
    @Override
    public Children getRecord(Node node) {
        return (Children) getEntry(node);
    }

    @Override
    public Node getSpan() {
        return wholeSpan;
    }

    @Override
    public int getTier() {
        return 2;
    }

    @Override
    public Descriptor getLocusRecord(Node position) {
        return (Descriptor) getEntry(position);
    }

    @Override
    public Handle getTrackRecord(Node position) {
        return (Handle) getEntry(position);
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public Codec<?> getCodec(Node position) {
        return source.findFirstTrack(position);
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    /**
     * Copies the keys while holding the map's lock, as iterating a synchronized map's view
     * requires, so the iterator is a snapshot that later adds do not affect.
     */
    @Override
    public Iterator<Node> iterateEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries.keySet()).iterator();
        }
    }

    /**
     * Collects the roots of the workspaces whose current node equals linkId; a null linkId gives
     * an empty iterator.
     */
    @Override
    public Iterator<Node> iterateEntriesFor(Node linkId) {
        List<Node> result = new ArrayList<>();
        if(linkId!=null) {
            for(Workspace u : entries.values()) {
                if(linkId.equals(u.getCurrent())) {
                    result.add(u.getRoot());
                }
            }
        }
        return result.iterator();
    }

    @Override
    public Source getSource() {
        return source;
    }

    /**
     * Returns the current node of the entry at position, after the locus check; a missing entry
     * throws StrictException.
     */
    @Override
    public Node getLinkedId(Node position) {
        checkLocus(position);
        Workspace e = entries.get(position);
        if(e==null)
            throw new StrictException();

        return e.getCurrent();
    }

    /**
     * Only a workspace that is also a Connection has related nodes; any other workspace throws
     * IllegalArgumentException.
     */
    @Override
    public List<Node> getRelatedIds(Node position) {
        checkLocus(position);
        Workspace e = entries.get(position);
        if(e==null)
            throw new StrictException();

        if(!(e instanceof Connection))
            throw new IllegalArgumentException();

        return ((Connection)e).getNodes();
    }

    /**
     * The locus is still validated, so a foreign or null node throws before false is returned.
     */
    @Override
    public boolean isPinned(Node node) {
        checkLocus(node);

        return false;
    }

}
