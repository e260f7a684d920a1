/*
 * Holds at most one of six nested messages, selected by tag: Contact 2, Peer 3, SubContainer 4,
 * ContainerMessage 5, Segment 6 and Page 7. The choice field records which tag value carries.
 * Constructors, setters and readField set choice and value together, so writeTo can pair value
 * with the field number of its tag. Typed getters cast without checking choice, so callers compare
 * getChoice with the TAG constants before calling a typed getter.
 */
package com.elrilin.data;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;
import com.elrilin.model.geometry.Segment;
import com.elrilin.draw.shape.Page;

public final class EventChoice extends AbstractMessage {

    /**
     * Tag numbers start at 2; any number outside 2 to 7, including 1, goes to the default branch
     * of readField.
     */
    public static final int TAG_CONTACT = 2;
    public static final int TAG_PEER = 3;
    public static final int TAG_SUB_CONTAINER = 4;
    public static final int TAG_CONTAINER_MESSAGE = 5;
    public static final int TAG_SEGMENT = 6;
    public static final int TAG_PAGE = 7;

    // Tag of the field held in value: 0 when cleared, -1 after an unknown tag.
    private int choice;
    private Object value;

    public EventChoice() {
    }

    public EventChoice(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    /**
     * Each constructor ignores a null argument and leaves choice at 0, so writeTo then emits
     * nothing.
     */
    public EventChoice(Segment value) {
        if (null != value) {
            this.choice = TAG_SEGMENT;
            this.value = value;
        }
    }

    public EventChoice(ContainerMessage value) {
        if (null != value) {
            this.choice = TAG_CONTAINER_MESSAGE;
            this.value = value;
        }
    }

    public EventChoice(SubContainer value) {
        if (null != value) {
            this.choice = TAG_SUB_CONTAINER;
            this.value = value;
        }
    }

    public EventChoice(Contact value) {
        if (null != value) {
            this.choice = TAG_CONTACT;
            this.value = value;
        }
    }

    public EventChoice(Peer value) {
        if (null != value) {
            this.choice = TAG_PEER;
            this.value = value;
        }
    }

    public EventChoice(Page value) {
        if (null != value) {
            this.choice = TAG_PAGE;
            this.value = value;
        }
    }

    /**
     * Resets to the empty state, which writeTo treats like any unlisted choice, so nothing is
     * written.
     */
    public void clear() {
        this.choice = 0;
        this.value = null;
    }

    @Override
    protected void readField(Reader2 reader, int number) {
        // Set first and kept by the six known cases; the default branch overwrites it with -1.
        // Because each call replaces value, input holding tag 2 and then tag 5 ends with only the
        // ContainerMessage.
        this.choice = number;
        switch (number) {
            case TAG_CONTACT:
                this.value = readMessage(reader, Contact.class);
                break;
            case TAG_PEER:
                this.value = readMessage(reader, Peer.class);
                break;
            case TAG_SUB_CONTAINER:
                this.value = readMessage(reader, SubContainer.class);
                break;
            case TAG_CONTAINER_MESSAGE:
                this.value = readMessage(reader, ContainerMessage.class);
                break;
            case TAG_SEGMENT:
                this.value = readMessage(reader, Segment.class);
                break;
            case TAG_PAGE:
                this.value = readMessage(reader, Page.class);
                break;
            default:
                this.choice = -1;
                this.value = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        // Both 0 and -1 fall to the default branch, so a cleared or unknown choice produces no
        // output. Each case passes writeMessage the same tag that selected it, which keeps field
        // number and message type paired.
        switch (choice) {
            case TAG_CONTACT:
                writeMessage(writer, TAG_CONTACT, (Writable) this.value);
                break;
            case TAG_PEER:
                writeMessage(writer, TAG_PEER, (Writable) this.value);
                break;
            case TAG_SUB_CONTAINER:
                writeMessage(writer, TAG_SUB_CONTAINER, (Writable) this.value);
                break;
            case TAG_CONTAINER_MESSAGE:
                writeMessage(writer, TAG_CONTAINER_MESSAGE, (Writable) this.value);
                break;
            case TAG_SEGMENT:
                writeMessage(writer, TAG_SEGMENT, (Writable) this.value);
                break;
            case TAG_PAGE:
                writeMessage(writer, TAG_PAGE, (Writable) this.value);
                break;
            default:
                break;
        }
    }

    /**
     * Each setter switches the held type in place and discards the previous value. It accepts null
     * without resetting choice.
     */
    public void setSegment(Segment value) {
        this.choice = TAG_SEGMENT;
        this.value = value;
    }

    public void setPage(Page value) {
        this.choice = TAG_PAGE;
        this.value = value;
    }

    public void setContainerMessage(ContainerMessage value) {
        this.choice = TAG_CONTAINER_MESSAGE;
        this.value = value;
    }

    public void setSubContainer(SubContainer value) {
        this.choice = TAG_SUB_CONTAINER;
        this.value = value;
    }

    public void setContact(Contact value) {
        this.choice = TAG_CONTACT;
        this.value = value;
    }

    public void setPeer(Peer value) {
        this.choice = TAG_PEER;
        this.value = value;
    }

    public int getChoice() {
        return choice;
    }

    public Object getValue() {
        return value;
    }

    /**
     * For example, after setPeer(p), getChoice returns 3, getPeer returns p, and getContact throws
     * ClassCastException.
     */
    public Contact getContact() {
        return (Contact) value;
    }

    public Peer getPeer() {
        return (Peer) value;
    }

    public SubContainer getSubContainer() {
        return (SubContainer) value;
    }

    public ContainerMessage getContainerMessage() {
        return (ContainerMessage) value;
    }

    public Segment getSegment() {
        return (Segment) value;
    }

    public Page getPage() {
        return (Page) value;
    }
}
