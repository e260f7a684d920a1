/*
 * Holds eight tagged fields. Tags 1 to 4 are the strings id, name, email and phone, tag 5 is the
 * verified flag, tag 6 is a nested RecordInfo owner, and tags 7 and 8 are the strings title and
 * description. readField switches on the tag to assign one field and skips unknown tags. writeTo
 * emits all eight in ascending tag order, passing null or false as the defaults for scalars and
 * writing owner as a nested message.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.data.RecordInfo;

public class ProfileMessage extends AbstractMessage {
    public String id;
    public String name;
    public String email;
    public String phone;
    public boolean verified;
    public RecordInfo owner;
    public String title;
    public String description;

    public ProfileMessage() {
    }

    public ProfileMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    /**
     * owner, title and description stay null when the message is built this way.
     */
    public ProfileMessage(String id, String name, String email, String phone, boolean verified) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.verified = verified;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        switch (tag) {
            case 1:
                this.id = reader.readString();
                return;
            case 2:
                this.name = reader.readString();
                return;
            case 3:
                this.email = reader.readString();
                return;
            case 4:
                this.phone = reader.readString();
                return;
            case 5:
                this.verified = reader.readBoolean();
                return;
            case 6:
                // The owner is decoded as a nested RecordInfo message.
                this.owner = readMessage(reader, RecordInfo.class);
                return;
            case 7:
                this.title = reader.readString();
                return;
            case 8:
                this.description = reader.readString();
                return;
            default:
                reader.skip();
                return;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeString(writer, 1, this.id, null);
        writeString(writer, 2, this.name, null);
        writeString(writer, 3, this.email, null);
        writeString(writer, 4, this.phone, null);
        // The boolean passes false as its default, as enabled and active do in the other message
        // classes.
        writeBoolean(writer, 5, this.verified, false);
        writeMessage(writer, 6, this.owner);
        writeString(writer, 7, this.title, null);
        writeString(writer, 8, this.description, null);
    }
}
