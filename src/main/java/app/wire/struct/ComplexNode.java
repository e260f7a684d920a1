package app.wire.struct;

import app.cache.Source;
import app.protocol.Node;
import app.protocol.Schema;

/**
 * A group entry with a name and the roles it joins.
 */
public class ComplexNode extends GroupElement {
    final String name;
    final FieldSpec[] roles;

    public ComplexNode(Source source, Node root, Node parent, Node previous, int mode, String name,
            Schema container, FieldSpec... roles) {
        super(source, root, parent, roles.length, previous, container, mode);
        this.name = name;
        this.roles = roles;
    }
}
