package app.wire.struct;

import app.cache.Source;
import app.protocol.Node;

/**
 * An entry that holds no value; like the group entries, its current node is the group node.
 */
public class NullValueField extends ValueElement {

    public NullValueField(Source source, Node root) {
        super(source, root, SchemaRegistry.getSlot5(), null, null);
    }
}
