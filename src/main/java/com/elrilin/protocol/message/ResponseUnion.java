/*
 * Carries at most one of twelve response message types, with kind recording which one is held and
 * payload holding it. Kinds 2 to 13 double as wire tags: readField stores the incoming tag as kind
 * and decodes the class for that tag, and writeTo writes payload back under the same number. Every
 * alternative has a constructor, a setPayload overload and a payloadAsX getter that share its
 * number. Kind 0 means empty, and -1 means the last field read carried an unrecognized tag.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;
import com.elrilin.d.message.BinaryPair;
import com.elrilin.cache.Envelope;
import com.elrilin.data.EnvelopeList;
import com.elrilin.data.EventChoice;
import com.elrilin.data.PairList;
import com.elrilin.data.SyncBatch;
import com.elrilin.d.message.LocusAlternative;

public final class ResponseUnion extends AbstractMessage {
    /**
     * This is 0 when the union is empty, which happens after the default constructor, after a null
     * constructor argument, or after clear. It is 2 to 13 for a set alternative, and -1 after an
     * unknown tag in readField.
     */
    private int kind;
    /**
     * Stored as Object; writeTo casts it to Writable, so each alternative type must implement that
     * interface.
     */
    private Object payload;

    /**
     * Named kind values from TAG_2 to TAG_13, for comparing against getKind().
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

    public ResponseUnion() {
    }

    public ResponseUnion(Reader2 reader, boolean trusted) {
        readFrom(reader, trusted);
    }

    /**
     * A constructor given a null variable leaves the union empty with kind 0. Passing a literal
     * null fails to compile, since every single-argument overload accepts it.
     */
    public ResponseUnion(CodeLabelMessage codeLabel) {
        if (codeLabel != null) {
            this.kind = 2;
            this.payload = codeLabel;
        }
    }

    public ResponseUnion(BlobsMessage blobs) {
        if (blobs != null) {
            this.kind = 3;
            this.payload = blobs;
        }
    }

    public ResponseUnion(BinaryPair bytePair) {
        if (bytePair != null) {
            this.kind = 4;
            this.payload = bytePair;
        }
    }

    public ResponseUnion(PairList pairList) {
        if (pairList != null) {
            this.kind = 5;
            this.payload = pairList;
        }
    }

    public ResponseUnion(EventChoice eventChoice) {
        if (eventChoice != null) {
            this.kind = 6;
            this.payload = eventChoice;
        }
    }

    public ResponseUnion(Envelope envelope) {
        if (envelope != null) {
            this.kind = 7;
            this.payload = envelope;
        }
    }

    public ResponseUnion(EnvelopeList envelopeList) {
        if (envelopeList != null) {
            this.kind = 8;
            this.payload = envelopeList;
        }
    }

    public ResponseUnion(SyncBatch syncBatch) {
        if (syncBatch != null) {
            this.kind = 9;
            this.payload = syncBatch;
        }
    }

    public ResponseUnion(EventListMessage eventList) {
        if (eventList != null) {
            this.kind = 10;
            this.payload = eventList;
        }
    }

    public ResponseUnion(NamedValueMessage namedValue) {
        if (namedValue != null) {
            this.kind = 11;
            this.payload = namedValue;
        }
    }

    public ResponseUnion(NamedValueListMessage namedValueList) {
        if (namedValueList != null) {
            this.kind = 12;
            this.payload = namedValueList;
        }
    }

    public ResponseUnion(LocusAlternative locusAlt) {
        if (locusAlt != null) {
            this.kind = 13;
            this.payload = locusAlt;
        }
    }

    /**
     * Returns to the empty state, after which writeTo emits no field.
     */
    public void clear() {
        this.kind = 0;
        this.payload = null;
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        // Setting kind first keeps it equal to the tag of the branch taken; when several
        // alternative tags arrive, the last one read wins.
        this.kind = tag;
        switch (tag) {
            case 2:
                this.payload = readMessage(reader, CodeLabelMessage.class);
                break;
            case 3:
                this.payload = readMessage(reader, BlobsMessage.class);
                break;
            case 4:
                this.payload = readMessage(reader, BinaryPair.class);
                break;
            case 5:
                this.payload = readMessage(reader, PairList.class);
                break;
            case 6:
                // Tag 6 decodes an EventChoice, the same type FileBundle carries as its
                // attachment.
                this.payload = readMessage(reader, EventChoice.class);
                break;
            case 7:
                this.payload = readMessage(reader, Envelope.class);
                break;
            case 8:
                this.payload = readMessage(reader, EnvelopeList.class);
                break;
            case 9:
                this.payload = readMessage(reader, SyncBatch.class);
                break;
            case 10:
                this.payload = readMessage(reader, EventListMessage.class);
                break;
            case 11:
                this.payload = readMessage(reader, NamedValueMessage.class);
                break;
            case 12:
                this.payload = readMessage(reader, NamedValueListMessage.class);
                break;
            case 13:
                this.payload = readMessage(reader, LocusAlternative.class);
                break;
            default:
                // An unknown tag clears whatever alternative was read before it. For tags 3 then
                // 30, the result is kind -1 with no BlobsMessage, and skip moves past the field so
                // decoding can go on.
                this.kind = -1;
                this.payload = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // Kinds 2 to 13 each write payload under a tag equal to the kind; 0, -1 and any other
        // value write nothing.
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
            default:
                break;
        }
    }

    /**
     * setPayload assigns kind even for a null argument, unlike the constructors, so kind may name
     * an alternative while payload is null.
     */
    public void setPayload(CodeLabelMessage codeLabel) {
        this.kind = 2;
        this.payload = codeLabel;
    }

    /**
     * No kind check is made. It returns null if payload is null and throws ClassCastException if
     * another alternative is stored, so consult getKind() first; every payloadAs getter here works
     * this way.
     */
    public CodeLabelMessage payloadAsTwo() {
        return (CodeLabelMessage) payload;
    }

    public void setPayload(BlobsMessage blobs) {
        this.kind = 3;
        this.payload = blobs;
    }

    public BlobsMessage payloadAsThree() {
        return (BlobsMessage) payload;
    }

    public void setPayload(BinaryPair bytePair) {
        this.kind = 4;
        this.payload = bytePair;
    }

    public BinaryPair payloadAsFour() {
        return (BinaryPair) payload;
    }

    public void setPayload(PairList pairList) {
        this.kind = 5;
        this.payload = pairList;
    }

    public PairList payloadAsFive() {
        return (PairList) payload;
    }

    public void setPayload(EventChoice eventChoice) {
        this.kind = 6;
        this.payload = eventChoice;
    }

    public EventChoice payloadAsSix() {
        return (EventChoice) payload;
    }

    public void setPayload(Envelope envelope) {
        this.kind = 7;
        this.payload = envelope;
    }

    public Envelope payloadAsSeven() {
        return (Envelope) payload;
    }

    public void setPayload(EnvelopeList envelopeList) {
        this.kind = 8;
        this.payload = envelopeList;
    }

    public EnvelopeList payloadAsEight() {
        return (EnvelopeList) payload;
    }

    public void setPayload(SyncBatch syncBatch) {
        this.kind = 9;
        this.payload = syncBatch;
    }

    public SyncBatch payloadAsNine() {
        return (SyncBatch) payload;
    }

    public void setPayload(EventListMessage eventList) {
        this.kind = 10;
        this.payload = eventList;
    }

    public EventListMessage payloadAsTen() {
        return (EventListMessage) payload;
    }

    public void setPayload(NamedValueMessage namedValue) {
        this.kind = 11;
        this.payload = namedValue;
    }

    public NamedValueMessage payloadAsEleven() {
        return (NamedValueMessage) payload;
    }

    public void setPayload(NamedValueListMessage namedValueList) {
        this.kind = 12;
        this.payload = namedValueList;
    }

    public NamedValueListMessage payloadAsTwelve() {
        return (NamedValueListMessage) payload;
    }

    public void setPayload(LocusAlternative locusAlt) {
        this.kind = 13;
        this.payload = locusAlt;
    }

    public LocusAlternative payloadAsThirteen() {
        return (LocusAlternative) payload;
    }

    /**
     * Compare against the TAG constants to pick which payloadAs getter is valid.
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * Untyped access for callers that dispatch on getKind() themselves.
     */
    public Object getPayload() {
        return this.payload;
    }
}
