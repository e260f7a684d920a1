/*
 * Carries a list of Choice messages followed by the title, style, media and reference fields also
 * found in ShareLocation, and converts them to and from a numbered-field encoding. The list
 * travels as repeated id 1 entries. writeTo emits one entry per element, and readField appends one
 * decoded Choice per entry, creating the list on first use through getItems. The remaining fields
 * use ids 2 to 22 and the same ValueAccessor slot mapping as ShareLocation. items is the one
 * private field, reached through getItems, setItems and hasItems, and it may be null until first
 * used.
 */
package com.elrilin.draw.shape;

import app.util.IntList;
import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ShareRequest
extends AbstractMessage
implements ValueAccessor {
    /**
     * May be null. getItems creates it when needed, hasItems treats null like an empty list, and
     * writeTo writes nothing for id 1 while it is null.
     */
    private List<Choice> items;
    /**
     * active (id 2) has no accessor method and is set only through the public field or decoding.
     */
    public boolean active;
    public float progress;
    public String title;
    public String author;
    public byte quality = 2;
    public byte mode = 2;
    /**
     * These defaults of 2, 2 and 7.0f match the default arguments that writeTo passes for ids 6, 7
     * and 8.
     */
    public float scale = 7.0f;
    public ColorStopList header;
    public String uri;
    public byte[] payload;
    public Variant cover;
    public Variant banner;
    public Transform detail;
    public Path2 source;
    public IntList extras;
    public Mask startCue;
    public Mask endCue;
    public Path2 firstRef;
    public Path2 lastRef;
    public Dimensions settings;
    public ItemList footer;
    /**
     * cachedState is neither read nor written by readField or writeTo, and transient keeps it out
     * of Java's built-in serialization.
     */
    public transient Placeholder cachedState;

    public ShareRequest() {
    }

    /**
     * A null argument leaves items null, and a later getItems replaces it with a new list. A
     * non-null list is kept by reference, so the caller and this message share it and the caller's
     * later additions are written by writeTo.
     */
    public ShareRequest(List<Choice> items) {
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * items is still null when readFrom starts, so the first id 1 entry makes readField create the
     * list through getItems.
     */
    public ShareRequest(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int id) {
        switch (id) {
            case 1: {
                // Each id 1 occurrence adds one element, so three id 1 entries decode to a
                // three-element list in input order. A null from readMessage adds nothing.
                // Elements are appended to any list already present rather than replacing it.
                Choice value = readMessage(reader, Choice.class);
                if (value == null) break;
                this.getItems().add(value);
                break;
            }
            case 2: {
                this.active = reader.readBoolean();
                break;
            }
            case 3: {
                this.progress = reader.readFloat();
                break;
            }
            case 4: {
                this.title = reader.readString();
                break;
            }
            case 5: {
                this.author = reader.readString();
                break;
            }
            case 6: {
                this.quality = reader.readByte();
                break;
            }
            case 7: {
                this.mode = reader.readByte();
                break;
            }
            case 8: {
                this.scale = reader.readFloat();
                break;
            }
            case 9: {
                this.header = readMessage(reader, ColorStopList.class);
                break;
            }
            case 10: {
                this.uri = reader.readString();
                break;
            }
            case 11: {
                this.payload = reader.readBytes();
                break;
            }
            case 12: {
                this.cover = readMessage(reader, Variant.class);
                break;
            }
            case 13: {
                this.banner = readMessage(reader, Variant.class);
                break;
            }
            case 14: {
                this.detail = readMessage(reader, Transform.class);
                break;
            }
            case 15: {
                this.source = readMessage(reader, Path2.class);
                break;
            }
            case 16: {
                this.extras = readIntArray(reader);
                break;
            }
            case 17: {
                this.startCue = readMessage(reader, Mask.class);
                break;
            }
            case 18: {
                this.endCue = readMessage(reader, Mask.class);
                break;
            }
            case 19: {
                this.firstRef = readMessage(reader, Path2.class);
                break;
            }
            case 20: {
                this.lastRef = readMessage(reader, Path2.class);
                break;
            }
            case 21: {
                this.settings = readMessage(reader, Dimensions.class);
                break;
            }
            case 22: {
                this.footer = readMessage(reader, ItemList.class);
                break;
            }
            default: {
                // Ids outside 1 to 22 go to reader.skip() and change no field.
                reader.skip();
            }
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        if (this.items != null) {
            for (Choice choice : this.items) {
                writeMessage(writer, 1, choice);
            }
        }
        // The scalar writes pass each field's initial value as the default: false, 0.0f and null,
        // and 2, 2 and 7.0f for quality, mode and scale.
        writeBoolean(writer, 2, this.active, false);
        writeFloat(writer, 3, this.progress, 0.0f);
        writeString(writer, 4, this.title, null);
        // Ids 4 and 5 carry title and author, which are numbered 7 and 8 in ShareLocation. The
        // numbering is specific to this class.
        writeString(writer, 5, this.author, null);
        writeByte(writer, 6, this.quality, (byte)2);
        writeByte(writer, 7, this.mode, (byte)2);
        writeFloat(writer, 8, this.scale, 7.0f);
        writeMessage(writer, 9, this.header);
        writeString(writer, 10, this.uri, null);
        writeBytes(writer, 11, this.payload);
        writeMessage(writer, 12, this.cover);
        writeMessage(writer, 13, this.banner);
        writeMessage(writer, 14, this.detail);
        writeMessage(writer, 15, this.source);
        writeIntArray(writer, 16, this.extras);
        writeMessage(writer, 17, this.startCue);
        writeMessage(writer, 18, this.endCue);
        writeMessage(writer, 19, this.firstRef);
        writeMessage(writer, 20, this.lastRef);
        writeMessage(writer, 21, this.settings);
        writeMessage(writer, 22, this.footer);
    }

    /**
     * String slots map to title, author and, through setThirdString and getText, uri.
     */
    @Override
    public void setString(String value) {
        this.title = value;
    }

    @Override
    public void setSecondString(String value) {
        this.author = value;
    }

    /**
     * The byte slot holds quality and the small-byte slot holds mode. Both start at 2.
     */
    @Override
    public void setByte(byte value) {
        this.quality = value;
    }

    @Override
    public void setSmallByte(byte value) {
        this.mode = value;
    }

    /**
     * setFloat pairs with getFloat on progress. setSecondFloat pairs with getSecondFloatValue on
     * scale.
     */
    @Override
    public void setFloat(float value) {
        this.progress = value;
    }

    @Override
    public void setSecondFloat(float value) {
        this.scale = value;
    }

    /**
     * The message, second message and third message slots are source (15), firstRef (19) and
     * lastRef (20). The second is read back through getSecondMessageValue.
     */
    @Override
    public void setMessage(Path2 value) {
        this.source = value;
    }

    @Override
    public void setSecondMessage(Path2 value) {
        this.firstRef = value;
    }

    @Override
    public void setThirdMessage(Path2 value) {
        this.lastRef = value;
    }

    @Override
    public void setMask(Mask value) {
        this.startCue = value;
    }

    @Override
    public void setSecondMask(Mask value) {
        this.endCue = value;
    }

    @Override
    public void setFlags(IntList value) {
        this.extras = value;
    }

    @Override
    public void setRecord(Variant value) {
        this.cover = value;
    }

    @Override
    public void setSecondRecord(Variant value) {
        this.banner = value;
    }

    @Override
    public void setStyle(ColorStopList value) {
        this.header = value;
    }

    @Override
    public void setBlock(Transform value) {
        this.detail = value;
    }

    /**
     * payload is stored and returned by reference, without copying.
     */
    @Override
    public void setBytes(byte[] value) {
        this.payload = value;
    }

    @Override
    public void setThirdString(String value) {
        this.uri = value;
    }

    @Override
    public String getString() {
        return this.title;
    }

    @Override
    public String getSecondString() {
        return this.author;
    }

    @Override
    public byte getByte() {
        return this.quality;
    }

    @Override
    public byte getSmallByte() {
        return this.mode;
    }

    @Override
    public float getFloat() {
        return this.progress;
    }

    @Override
    public float getSecondFloatValue() {
        return this.scale;
    }

    @Override
    public Path2 getMessage() {
        return this.source;
    }

    @Override
    public Path2 getSecondMessageValue() {
        return this.firstRef;
    }

    @Override
    public Path2 getThirdMessage() {
        return this.lastRef;
    }

    @Override
    public IntList getFlags() {
        return this.extras;
    }

    @Override
    public Mask getMask() {
        return this.startCue;
    }

    @Override
    public Mask getSecondMask() {
        return this.endCue;
    }

    @Override
    public Transform getBlock() {
        return this.detail;
    }

    @Override
    public ColorStopList getStyle() {
        return this.header;
    }

    @Override
    public Variant getRecord() {
        return this.cover;
    }

    @Override
    public Variant getSecondRecord() {
        return this.banner;
    }

    @Override
    public String getText() {
        return this.uri;
    }

    @Override
    public byte[] getBytes() {
        return this.payload;
    }

    @Override
    public Dimensions getTable() {
        return this.settings;
    }

    @Override
    public ItemList getEntry() {
        return this.footer;
    }

    @Override
    public void setTable(Dimensions value) {
        this.settings = value;
    }

    @Override
    public void setEntry(ItemList value) {
        this.footer = value;
    }

    /**
     * Never returns null. On the first call it creates an ArrayList with initial capacity 1, and
     * every later call returns that same live list, so additions made through the result are
     * picked up by writeTo.
     */
    public List<Choice> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<Choice>(1);
        }
        return this.items;
    }

    /**
     * Replaces the list reference outright. null is accepted: writeTo and hasItems check for it,
     * and getItems would create a fresh list.
     */
    public void setItems(List<Choice> list) {
        this.items = list;
    }

    /**
     * Unlike getItems, this check never creates the list. It returns false both for null and for
     * an empty list, for example after setItems(new ArrayList<>()).
     */
    public boolean hasItems() {
        return this.items != null && !this.items.isEmpty();
    }
}
