package app.cache;

import static org.junit.Assert.*;

import app.cache.impl.ClientFactory;
import app.cache.impl.SourceImpl;
import app.cache.impl.SourceRegistryImpl;
import app.protocol.Header;
import app.protocol.Identifier;
import app.protocol.Node;
import app.wire.struct.NamedValue;
import app.wire.struct.SchemaRegistry;
import app.wire.struct.SimplePosition;
import java.util.Arrays;
import org.junit.Test;

/** The locus cache of ClientFactory's source, resolved through the source registry. */
public class LocusCacheTest {

    @Test
    public void registryResolvesThroughItsSources() {
        SourceRegistryImpl registry = SourceRegistryImpl.create();
        SourceImpl source = ClientFactory.getInstance(registry);
        registry.register(source);

        Node holder = SchemaRegistry.getSlot7();
        assertSame(SchemaRegistry.getFieldHolderSchema(), registry.resolve(holder).getSchema());
        assertEquals(Arrays.asList(holder, SchemaRegistry.getSlot5()), registry.resolve(holder).getNodes());
        // a field def naming its struct type by node finds the schema through the registry
        Header typeDef = SchemaRegistry.getFieldDefSchema().fieldAt(5);
        assertSame(SchemaRegistry.getFieldHolderSchema(), typeDef.describe(registry));
        assertSame(SchemaRegistry.getNameCodec(), registry.codecFor(SchemaRegistry.getSlot9(), NamedValue.class));
        assertTrue(registry.localCacheFor(SchemaRegistry.getAnchor()).containsEntry(SchemaRegistry.getSlot12()));

        // no source serves another locus
        try {
            registry.resolve(new SimplePosition(new Identifier(99), 1));
            fail();
        } catch (UnknownLocusException expected) {
        }
    }
}
