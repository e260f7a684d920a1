/*
 * Holds at most one of four nested messages: a Label, a SpaceInfo, a Group, or an Account exposed
 * as the profile. choiceTag records which one is held and doubles as the field tag on write.
 * Constructors and setters set tag and value together, and readField sets them from each incoming
 * tag. writeTo emits only the field for the current tag and writes nothing while the tag is 0
 * (empty) or -1 (last field read was unknown).
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writable;
import app.codec.writer.Writer2;

public final class LocusChoice extends AbstractMessage {

    public static final int CHOICE_LABEL = 2;
    public static final int CHOICE_SPACE_INFO = 3;
    public static final int CHOICE_GROUP = 4;
    public static final int CHOICE_PROFILE = 5;

    /**
     * Holds 0 when empty, -1 after an unknown field, and otherwise one of CHOICE_LABEL to
     * CHOICE_PROFILE, that is 2 to 5. An incoming tag 1 therefore counts as unknown.
     */
    private int choiceTag;
    private Object choiceValue;

    public LocusChoice() {
    }

    public LocusChoice(final Reader2 reader, final boolean direct) {
        readFrom(reader, direct);
    }

    public LocusChoice(final Label value) {
        if (value != null) {
            this.choiceTag = CHOICE_LABEL;
            this.choiceValue = value;
        }
    }

    public LocusChoice(final SpaceInfo value) {
        if (value != null) {
            this.choiceTag = CHOICE_SPACE_INFO;
            this.choiceValue = value;
        }
    }

    public LocusChoice(final Group value) {
        if (value != null) {
            this.choiceTag = CHOICE_GROUP;
            this.choiceValue = value;
        }
    }

    /**
     * A null Account leaves tag 0, so nothing is written, rather than selecting the profile choice
     * with no value.
     */
    public LocusChoice(final Account value) {
        if (value != null) {
            this.choiceTag = CHOICE_PROFILE;
            this.choiceValue = value;
        }
    }

    public void clear() {
        this.choiceTag = 0;
        this.choiceValue = null;
    }

    @Override
    protected void readField(final Reader2 reader, final int tag) {
        // The tag is stored before the switch, so the last field read decides the choice. For
        // example, tag 4 followed by tag 5 leaves an Account, and tag 4 followed by tag 9 leaves
        // tag -1 with no value.
        this.choiceTag = tag;
        switch (tag) {

            case CHOICE_LABEL:
                this.choiceValue = readMessage(reader, Label.class);
                break;

            case CHOICE_SPACE_INFO:
                this.choiceValue = readMessage(reader, SpaceInfo.class);
                break;

            case CHOICE_GROUP:
                this.choiceValue = readMessage(reader, Group.class);
                break;

            case CHOICE_PROFILE:
                this.choiceValue = readMessage(reader, Account.class);
                break;

            default:
                // unknown choice: mark it invalid and skip the field
                this.choiceTag = -1;
                this.choiceValue = null;
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(final Writer2 writer) {
        switch (this.choiceTag) {

            case CHOICE_LABEL:
                writeMessage(writer, CHOICE_LABEL, (Writable) this.choiceValue);
                break;

            case CHOICE_SPACE_INFO:
                writeMessage(writer, CHOICE_SPACE_INFO, (Writable) this.choiceValue);
                break;

            case CHOICE_GROUP:
                writeMessage(writer, CHOICE_GROUP, (Writable) this.choiceValue);
                break;

            case CHOICE_PROFILE:
                writeMessage(writer, CHOICE_PROFILE, (Writable) this.choiceValue);
                break;

            default:
                break;
        }
    }

    /**
     * Each setter replaces whatever choice was held before, and it selects the choice even for a
     * null argument.
     */
    public void setSpaceInfo(final SpaceInfo value) {
        this.choiceTag = CHOICE_SPACE_INFO;
        this.choiceValue = value;
    }

    public void setGroup(final Group value) {
        this.choiceTag = CHOICE_GROUP;
        this.choiceValue = value;
    }

    public void setLabel(final Label value) {
        this.choiceTag = CHOICE_LABEL;
        this.choiceValue = value;
    }

    /**
     * The profile choice stores an Account under tag 5.
     */
    public void setProfile(final Account value) {
        this.choiceTag = CHOICE_PROFILE;
        this.choiceValue = value;
    }

    public int getChoiceTag() {
        return this.choiceTag;
    }

    public Object getChoiceValue() {
        return this.choiceValue;
    }

    /**
     * None of these getters checks choiceTag. Reading a different choice than the one held throws
     * ClassCastException, so compare getChoiceTag() with the matching constant first.
     */
    public Label getLabel() {
        return (Label) this.choiceValue;
    }

    public SpaceInfo getSpaceInfo() {
        return (SpaceInfo) this.choiceValue;
    }

    public Group getGroup() {
        return (Group) this.choiceValue;
    }

    public Account getProfile() {
        return (Account) this.choiceValue;
    }
}
