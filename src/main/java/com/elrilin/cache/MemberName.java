/*
 * Codec message for a member name record under field numbers 1 to 8: name and display name
 * strings, a NameStatus and a NameType, salt and hash bytes, and created and updated times.
 * readField and writeTo use the same numbers, and unknown numbers are skipped on read.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class MemberName extends AbstractMessage {
    public String name;
    public String displayName;
    /**
     * Both enum fields start as null and are written with null as their default; neither
     * constructor sets them.
     */
    public NameStatus status;
    public NameType nameType;
    public byte[] salt;
    public byte[] hash;
    public long createdAt;
    public long updatedAt;

    public MemberName() {
    }

    public MemberName(Reader2 reader, boolean delimited) {
        readFrom(reader, delimited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                name = reader.readString();
                break;
            case 2:
                displayName = reader.readString();
                break;
            case 3:
                // NameStatus.fromCode throws for codes outside 1 to 6, and NameType.fromCode for
                // codes outside 1 to 3, so neither accepts 0 or an unlisted code here.
                status = NameStatus.fromCode(reader.readInt());
                break;
            case 4:
                nameType = NameType.fromCode(reader.readInt());
                break;
            case 5:
                salt = reader.readBytes();
                break;
            case 6:
                hash = reader.readBytes();
                break;
            case 7:
                createdAt = reader.readLong();
                break;
            case 8:
                updatedAt = reader.readLong();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, name, null);
        writeString(writer, 2, displayName, null);
        writeEnum(writer, 3, status, null);
        writeEnum(writer, 4, nameType, null);
        writeBytes(writer, 5, salt);
        writeBytes(writer, 6, hash);
        writeLong(writer, 7, createdAt, 0L);
        writeLong(writer, 8, updatedAt, 0L);
    }
}
