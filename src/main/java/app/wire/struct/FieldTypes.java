package app.wire.struct;

import app.errors.ValueException;
import app.util.CodedBuffer;

/**
 * The wire types in the low three bits of a tag, as WireWriter and StructWriter write them: 1 group
 * start (fields up to a zero tag), 2 one byte, 3 four bytes, 4 eight bytes, 5 varint, 6 varint
 * byte count then the bytes, 7 varint element count then one varint per element.
 */
public final class FieldTypes {
    private FieldTypes() {
    }

    private static final String[] NAMES = {
        "NONE", "GROUP", "BYTE", "FIXED32", "FIXED64", "VARINT", "LENGTH_PREFIXED", "VARINT_ARRAY"
    };

    public static String fieldTypeName(int wireType) {
        return wireType >= 0 && wireType < NAMES.length ? NAMES[wireType] : "UNKNOWN(" + wireType + ")";
    }

    /**
     * Moves input past the value of a field of the given wire type, whose tag is already read.
     */
    public static void skipField(int wireType, CodedBuffer input) {
        switch (wireType) {
            case 1:
                for (int tag; (tag = input.readVarint32()) != 0; )
                    skipField(tag & 7, input);
                return;
            case 2:
                input.readByte();
                return;
            case 3:
                input.readInt();
                return;
            case 4:
                input.readLong();
                return;
            case 5:
                input.skipVarint();
                return;
            case 6: {
                int len = input.readVarint32();
                if (len < 0 || len > input.remaining())
                    throw new ValueException("Invalid length " + len);
                input.skipBytes(len);
                return;
            }
            case 7:
                for (int n = input.readVarint32(); n > 0; n--)
                    input.skipVarint();
                return;
            default:
                throw new ValueException("Can't skip FieldType " + fieldTypeName(wireType));
        }
    }
}
