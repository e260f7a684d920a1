/*
 * Holds a name and an alias string (tags 1 and 2), an active flag (tag 3) and a nested RecordInfo
 * target (tag 4). readField assigns by tag, reaching tag 4 through the final else, and skips other
 * tags. writeTo emits the four fields in tag order.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.RecordInfo;

public class TargetMessage extends AbstractMessage {
    public String name;
    public String alias;
    public boolean active;
    public RecordInfo target;

    public TargetMessage() {
    }

    public TargetMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    /**
     * target stays null when the message is built this way.
     */
    public TargetMessage(String name, String alias, boolean active) {
        this.name = name;
        this.alias = alias;
        this.active = active;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.name = reader.readString();
        } else if (tag == 2) {
            this.alias = reader.readString();
        } else if (tag == 3) {
            this.active = reader.readBoolean();
        } else if (tag != 4) {
            reader.skip();
        } else {
            this.target = readMessage(reader, RecordInfo.class);
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, this.name, null);
        writeString(writer, 2, this.alias, null);
        writeBoolean(writer, 3, this.active, false);
        writeMessage(writer, 4, this.target);
    }
}
