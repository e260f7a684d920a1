/*
 * Carries at most one of fourteen request message types, with kind recording which one is held and
 * payload holding the object. Kinds 2 to 15 name the alternatives and equal the wire tags:
 * readField stores the incoming tag as kind and decodes the matching class, and writeTo writes
 * payload back under the same tag. Each alternative has a constructor, a setPayload overload and a
 * payloadAsX getter that all use the same number. Kind 0 means empty, and -1 means the last field
 * read had an unrecognized tag.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;
import com.elrilin.d.message.LocusChoice;

public final class RequestUnion extends AbstractMessage {
    /**
     * This is 0 when the union is empty, which happens after the default constructor, after a
     * constructor given null, or after clear. It is 2 to 15 for a set alternative, and -1 after
     * readField meets an unknown tag.
     */
    private int kind;
    /**
     * Typed only as Object. writeTo casts it to Writable, so every alternative stored here must
     * implement that interface, and the payloadAs getters cast it to the type their kind implies.
     */
    private Object payload;

    /**
     * Public names for the kind values, one per alternative, so callers can compare getKind()
     * against TAG_2 through TAG_15 instead of bare numbers.
     */
    public static final int TAG_2 = 2;
    public static final int TAG_3 = 3;
    public static final int TAG_4 = 4;
    public static final int TAG_5 = 5;
    public static final int TAG_6 = 6;
    public static final int TAG_7 = 7;
    public static final int TAG_8 = 8;
    public static final int TAG_9 = 9;
    public static final int TAG_10 = 10;
    public static final int TAG_11 = 11;
    public static final int TAG_12 = 12;
    public static final int TAG_13 = 13;
    public static final int TAG_14 = 14;
    public static final int TAG_15 = 15;

    public RequestUnion() {
    }

    public RequestUnion(Reader2 reader, boolean trusted) {
        readFrom(reader, trusted);
    }

    /**
     * Each single-argument constructor sets kind only when its argument is non-null, so passing a
     * null variable yields an empty union with kind 0. A literal null argument would not compile,
     * because every one-argument overload accepts it.
     */
    public RequestUnion(TargetMessage target) {
        if (target != null) {
            this.kind = 2;
            this.payload = target;
        }
    }

    public RequestUnion(ProfileMessage profile) {
        if (profile != null) {
            this.kind = 3;
            this.payload = profile;
        }
    }

    public RequestUnion(NameMessage name) {
        if (name != null) {
            this.kind = 4;
            this.payload = name;
        }
    }

    public RequestUnion(FlagMessage flag) {
        if (flag != null) {
            this.kind = 5;
            this.payload = flag;
        }
    }

    public RequestUnion(KeyValueMessage keyValue) {
        if (keyValue != null) {
            this.kind = 6;
            this.payload = keyValue;
        }
    }

    public RequestUnion(BlobListMessage blobList) {
        if (blobList != null) {
            this.kind = 7;
            this.payload = blobList;
        }
    }

    public RequestUnion(PayloadStringsMessage payloadStrings) {
        if (payloadStrings != null) {
            this.kind = 8;
            this.payload = payloadStrings;
        }
    }

    public RequestUnion(ConfigMessage config) {
        if (config != null) {
            this.kind = 9;
            this.payload = config;
        }
    }

    public RequestUnion(CompositeMessage composite) {
        if (composite != null) {
            this.kind = 10;
            this.payload = composite;
        }
    }

    public RequestUnion(FileBundle bundle) {
        if (bundle != null) {
            this.kind = 11;
            this.payload = bundle;
        }
    }

    public RequestUnion(DataMessage data) {
        if (data != null) {
            this.kind = 12;
            this.payload = data;
        }
    }

    public RequestUnion(PayloadItemsMessage payloadItems) {
        if (payloadItems != null) {
            this.kind = 13;
            this.payload = payloadItems;
        }
    }

    public RequestUnion(RecordListMessage recordList) {
        if (recordList != null) {
            this.kind = 14;
            this.payload = recordList;
        }
    }

    public RequestUnion(LocusChoice locusChoice) {
        if (locusChoice != null) {
            this.kind = 15;
            this.payload = locusChoice;
        }
    }

    /**
     * Resets to the same state as the default constructor, after which writeTo emits no field.
     */
    public void clear() {
        this.kind = 0;
        this.payload = null;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        // kind is set before decoding so that it matches the tag of the case taken. If the stream
        // holds several alternative tags, each call overwrites the previous one and the last one
        // read wins.
        this.kind = tag;
        switch (tag) {
            case 2:
                this.payload = readMessage(reader, TargetMessage.class);
                break;
            case 3:
                this.payload = readMessage(reader, ProfileMessage.class);
                break;
            case 4:
                this.payload = readMessage(reader, NameMessage.class);
                break;
            case 5:
                this.payload = readMessage(reader, FlagMessage.class);
                break;
            case 6:
                this.payload = readMessage(reader, KeyValueMessage.class);
                break;
            case 7:
                this.payload = readMessage(reader, BlobListMessage.class);
                break;
            case 8:
                this.payload = readMessage(reader, PayloadStringsMessage.class);
                break;
            case 9:
                this.payload = readMessage(reader, ConfigMessage.class);
                break;
            case 10:
                this.payload = readMessage(reader, CompositeMessage.class);
                break;
            case 11:
                // Tag 11 decodes a nested FileBundle; the class literal tells readMessage which
                // type to produce.
                this.payload = readMessage(reader, FileBundle.class);
                break;
            case 12:
                this.payload = readMessage(reader, DataMessage.class);
                break;
            case 13:
                this.payload = readMessage(reader, PayloadItemsMessage.class);
                break;
            case 14:
                this.payload = readMessage(reader, RecordListMessage.class);
                break;
            case 15:
                this.payload = readMessage(reader, LocusChoice.class);
                break;
            default:
                // An unknown tag discards any alternative read earlier, leaving kind -1 and
                // payload null, and skip consumes the field so decoding can continue. For example,
                // tags 5 then 20 leave the union with kind -1 rather than holding the FlagMessage.
                this.kind = -1;
                this.payload = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // Only kinds 2 to 15 produce output, each written under a tag equal to its kind. Kinds 0
        // and -1 write no field at all.
        switch (this.kind) {
            case 2:
                writeMessage(writer, 2, (Writable) payload);
                break;
            case 3:
                writeMessage(writer, 3, (Writable) payload);
                break;
            case 4:
                writeMessage(writer, 4, (Writable) payload);
                break;
            case 5:
                writeMessage(writer, 5, (Writable) payload);
                break;
            case 6:
                writeMessage(writer, 6, (Writable) payload);
                break;
            case 7:
                writeMessage(writer, 7, (Writable) payload);
                break;
            case 8:
                writeMessage(writer, 8, (Writable) payload);
                break;
            case 9:
                writeMessage(writer, 9, (Writable) payload);
                break;
            case 10:
                writeMessage(writer, 10, (Writable) payload);
                break;
            case 11:
                writeMessage(writer, 11, (Writable) payload);
                break;
            case 12:
                writeMessage(writer, 12, (Writable) payload);
                break;
            case 13:
                writeMessage(writer, 13, (Writable) payload);
                break;
            case 14:
                writeMessage(writer, 14, (Writable) payload);
                break;
            case 15:
                writeMessage(writer, 15, (Writable) payload);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the constructors, each setPayload overload sets kind even when its argument is null,
     * so kind can name an alternative while payload is null.
     */
    public void setPayload(TargetMessage target) {
        this.kind = 2;
        this.payload = target;
    }

    /**
     * Casts without checking kind. It returns null when payload is null and throws
     * ClassCastException when payload holds a different alternative, so check getKind() first. The
     * other payloadAs getters behave the same way.
     */
    public TargetMessage payloadAsTwo() {
        return (TargetMessage) payload;
    }

    public void setPayload(ProfileMessage profile) {
        this.kind = 3;
        this.payload = profile;
    }

    public ProfileMessage payloadAsThree() {
        return (ProfileMessage) payload;
    }

    public void setPayload(NameMessage name) {
        this.kind = 4;
        this.payload = name;
    }

    public NameMessage payloadAsFour() {
        return (NameMessage) payload;
    }

    public void setPayload(FlagMessage flag) {
        this.kind = 5;
        this.payload = flag;
    }

    public FlagMessage payloadAsFive() {
        return (FlagMessage) payload;
    }

    public void setPayload(KeyValueMessage keyValue) {
        this.kind = 6;
        this.payload = keyValue;
    }

    public KeyValueMessage payloadAsSix() {
        return (KeyValueMessage) payload;
    }

    public void setPayload(BlobListMessage blobList) {
        this.kind = 7;
        this.payload = blobList;
    }

    public BlobListMessage payloadAsSeven() {
        return (BlobListMessage) payload;
    }

    public void setPayload(PayloadStringsMessage payloadStrings) {
        this.kind = 8;
        this.payload = payloadStrings;
    }

    public PayloadStringsMessage payloadAsEight() {
        return (PayloadStringsMessage) payload;
    }

    public void setPayload(ConfigMessage config) {
        this.kind = 9;
        this.payload = config;
    }

    public ConfigMessage payloadAsNine() {
        return (ConfigMessage) payload;
    }

    public void setPayload(CompositeMessage composite) {
        this.kind = 10;
        this.payload = composite;
    }

    public CompositeMessage payloadAsTen() {
        return (CompositeMessage) payload;
    }

    public void setPayload(FileBundle bundle) {
        this.kind = 11;
        this.payload = bundle;
    }

    public FileBundle payloadAsEleven() {
        return (FileBundle) payload;
    }

    public void setPayload(DataMessage data) {
        this.kind = 12;
        this.payload = data;
    }

    public DataMessage payloadAsTwelve() {
        return (DataMessage) payload;
    }

    public void setPayload(PayloadItemsMessage payloadItems) {
        this.kind = 13;
        this.payload = payloadItems;
    }

    public PayloadItemsMessage payloadAsThirteen() {
        return (PayloadItemsMessage) payload;
    }

    public void setPayload(RecordListMessage recordList) {
        this.kind = 14;
        this.payload = recordList;
    }

    public RecordListMessage payloadAsFourteen() {
        return (RecordListMessage) payload;
    }

    public void setPayload(LocusChoice locusChoice) {
        this.kind = 15;
        this.payload = locusChoice;
    }

    public LocusChoice payloadAsFifteen() {
        return (LocusChoice) payload;
    }

    public int getKind() {
        return this.kind;
    }

    /**
     * Returns the stored alternative untyped; use getKind() to choose the cast, or call the
     * matching payloadAs getter.
     */
    public Object getPayload() {
        return this.payload;
    }
}
