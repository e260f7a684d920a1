/*
 * Codec message for one member event: a MemberEventType plus a timestamp and several byte arrays
 * and strings, under field numbers 1 to 10. readField decodes each number into its field and
 * writeTo emits the fields with the same numbering. Adding a field therefore means adding a case
 * to both methods under an unused number.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class MemberEvent extends AbstractMessage {
    public byte[] payload;
    public MemberEventType type;
    public long timestamp;
    public byte[] signature;
    public String source;
    public String target;
    public byte[] token;
    public byte[] nonce;
    public String note;
    public byte[] extra;

    public MemberEvent() {
    }

    public MemberEvent(Reader2 reader, boolean delimited) {
        readFrom(reader, delimited);
    }

    /**
     * Sets only type; every other field keeps its Java default of null or 0.
     */
    public MemberEvent(MemberEventType type) {
        this.type = type;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                payload = reader.readBytes();
                break;
            case 2:
                // MemberEventType.fromCode turns the int into a constant and throws
                // IllegalArgumentException for any code outside 1 to 7. An unknown event type
                // therefore aborts the read instead of being skipped.
                type = MemberEventType.fromCode(reader.readInt());
                break;
            case 3:
                timestamp = reader.readLong();
                break;
            case 4:
                signature = reader.readBytes();
                break;
            case 5:
                source = reader.readString();
                break;
            case 6:
                target = reader.readString();
                break;
            case 7:
                token = reader.readBytes();
                break;
            case 8:
                nonce = reader.readBytes();
                break;
            case 9:
                note = reader.readString();
                break;
            case 10:
                extra = reader.readBytes();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, payload);
        // null is passed as the default for type, which matches its state when unset.
        writeEnum(writer, 2, type, null);
        writeLong(writer, 3, timestamp, 0L);
        writeBytes(writer, 4, signature);
        writeString(writer, 5, source, null);
        writeString(writer, 6, target, null);
        writeBytes(writer, 7, token);
        writeBytes(writer, 8, nonce);
        writeString(writer, 9, note, null);
        writeBytes(writer, 10, extra);
    }
}
