package app.cache.impl;

import app.cache.SourceRegistry;
import app.protocol.Node;
import app.wire.struct.ComplexNode;
import app.wire.struct.FieldSpec;
import app.wire.struct.GroupElement;
import app.wire.struct.NullValueField;
import app.wire.struct.SchemaRegistry;

/**
 * <p>
 * Builds the shared {@link SourceImpl} with the core locus entries and codec
 * bindings from {@link SchemaRegistry} registered. The instance is cached
 * until {@link CacheReset} clears it.
 * </p>
 */
public class ClientFactory {

  static {
    // Creates the CacheReset whose cleanup() sets cached to null; after that the next getInstance
    // call builds a new instance.
    new CacheReset();
  }

  /**
   * Volatile, so a thread that reads a non-null value also sees the entries and tracks added
   * before it was assigned.
   */
  static volatile SourceImpl cached = null;

  /**
   * <p>
   * Returns the cached instance, creating it on first use. A new instance is
   * created with the supplied registry, filled with the core entries, has
   * every codec registered on both itself and the registry, and is locked.
   * </p>
   *
   * @param cache
   *          the registry the instance is created with
   * @return the locked, shared instance
   */
  public static synchronized SourceImpl getInstance(SourceRegistry cache) {
    // The field is read once into a local, so the null check and the returned value refer to the
    // same instance.
    SourceImpl result = cached;
    // The registry argument is only used when nothing is cached. A later call with a different
    // registry still gets the first instance.
    if (result == null) {
      result = new SourceImpl(cache, null);
      LocusCacheImpl locusCache = result.getOrCreateLocusCache(SchemaRegistry
          .getAnchor());
      // Every entry below, except the slot0 field and the slot5 entry itself, takes this node as
      // its parent. The slot5 entry is added with a null parent.
      Node nlStr = SchemaRegistry.getSlot5();
      locusCache.addEntry(new NullValueField(result, SchemaRegistry.getSlot0()));
      locusCache.addEntry(new GroupElement(result, nlStr, null, 1, null, null,
          9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot6(),
          nlStr, 2, null, null, 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot4(),
          nlStr, 5, null, null, 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot2(),
          nlStr, 1, null, SchemaRegistry.getFieldDefSchema(), 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot3(),
          nlStr, 1, null, SchemaRegistry.getFieldHolderSchema(), 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot7(),
          nlStr, 3, null, SchemaRegistry.getFieldHolderSchema(), 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot8(),
          nlStr, 4, null, SchemaRegistry.getFieldHolderSchema(), 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot10(),
          nlStr, 1, null, SchemaRegistry.getTagSchema(), 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot9(),
          nlStr, 1, null, SchemaRegistry.getNameSchema(), 9));
      locusCache.addEntry(new GroupElement(result, SchemaRegistry.getSlot11(),
          nlStr, 1, null, SchemaRegistry.getNameValSchema(), 9));
      locusCache.addEntry(new ComplexNode(result, SchemaRegistry.getSlot12(),
          nlStr, null, 9, "same-same", null, new FieldSpec("same1", 1),
          new FieldSpec("same2", 1)));
      // Each codec is added both to the new instance and to the supplied registry, always in this
      // order.
      result.addTrack(SchemaRegistry.getPathCodec());
      cache.addTrack(SchemaRegistry.getPathCodec());
      result.addTrack(SchemaRegistry.getFieldDefCodec());
      cache.addTrack(SchemaRegistry.getFieldDefCodec());
      result.addTrack(SchemaRegistry.getFieldHolderCodec());
      cache.addTrack(SchemaRegistry.getFieldHolderCodec());
      result.addTrack(SchemaRegistry.getTagCodec());
      cache.addTrack(SchemaRegistry.getTagCodec());
      result.addTrack(SchemaRegistry.getNameCodec());
      cache.addTrack(SchemaRegistry.getNameCodec());
      result.addTrack(SchemaRegistry.getMapCodec());
      cache.addTrack(SchemaRegistry.getMapCodec());
      // Locking happens after all entries and tracks are added and before the instance is
      // published.
      result.lock();
      // The instance is assigned only once it is filled and locked, so readers of cached never get
      // a partial one.
      cached = result;
    }
    return result;
  }
}
