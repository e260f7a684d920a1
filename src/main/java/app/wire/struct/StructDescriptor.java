package app.wire.struct;

import app.protocol.DataType;
import app.protocol.Header;
import app.protocol.Schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A fixed schema built from its field definitions, which must be given in ascending id order as
 * the struct writers and readers walk them. fieldAt looks a field up by its id.
 */
public class StructDescriptor implements Schema {
    private final List<Header> fields;
    /**
     * Fields with a default value, which StructReader reports even when the wire omits them.
     */
    private final List<Header> defaulted = new ArrayList<Header>();

    public StructDescriptor(Header... fields) {
        this.fields = Collections.unmodifiableList(Arrays.asList(fields.clone()));
        for (Header h : fields) {
            if (h.getValue() != null)
                defaulted.add(h);
        }
    }

    @Override
    public int getFieldCount() {
        return fields.size();
    }

    @Override
    public List<Header> getFields() {
        return fields;
    }

    @Override
    public List<Header> getDefaultedFields() {
        return Collections.unmodifiableList(defaulted);
    }

    @Override
    public Header fieldNamed(String name) {
        for (Header h : fields) {
            if (h.getName().equals(name))
                return h;
        }
        return null;
    }

    @Override
    public Header fieldAt(int index) {
        for (Header h : fields) {
            if (h.getId() == index)
                return h;
        }
        return null;
    }

    /**
     * True once every struct field knows its schema.
     */
    @Override
    public boolean isComplete() {
        for (Header h : fields) {
            if (h.getType() == DataType.STRUCT && h.describe(null) == null)
                return false;
        }
        return true;
    }

    @Override
    public int getVersion() {
        return DEFAULT_VERSION;
    }
}
