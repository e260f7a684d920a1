/*
 * Codec message holding a member's account record under field numbers 1 to 14: byte arrays (salt,
 * hash, token, secret, recovery), type, status and plan enums, two long times, names and two
 * flags. readField and writeTo share that numbering. Each enum field is decoded by its enum's
 * fromCode, which throws on an unknown code.
 */
package com.elrilin.cache;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class MemberInfo extends AbstractMessage {
    public byte[] salt;
    public byte[] hash;
    public byte[] token;
    public MemberType type;
    /**
     * Starts as OK, the code-0 constant, and writeTo passes the same OK as its default, so the
     * initializer and that argument must change together.
     */
    public MemberStatus status = MemberStatus.OK;
    public MemberPlan plan;
    public long createdAt;
    public long expiresAt;
    public String firstName;
    public String lastName;
    public boolean verified;
    public boolean locked;
    public byte[] secret;
    public byte[] recovery;

    public MemberInfo() {
    }

    public MemberInfo(Reader2 reader, boolean delimited) {
        readFrom(reader, delimited);
    }

    /**
     * Leaves hash, status (OK), both times, both flags, secret and recovery at their initial
     * values.
     */
    public MemberInfo(byte[] salt, byte[] token, MemberType type, MemberPlan plan, String firstName, String lastName) {
        this.salt = salt;
        this.token = token;
        this.type = type;
        this.plan = plan;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                salt = reader.readBytes();
                break;
            case 2:
                hash = reader.readBytes();
                break;
            case 3:
                token = reader.readBytes();
                break;
            case 4:
                // MemberType codes run 0, 1, 2, 4, 5 and 6, so a stored 3 makes fromCode throw
                // IllegalArgumentException here.
                type = MemberType.fromCode(reader.readInt());
                break;
            case 5:
                // A stored 0 decodes to OK, the same value the field already starts with.
                status = MemberStatus.fromCode(reader.readInt());
                break;
            case 6:
                plan = MemberPlan.fromCode(reader.readInt());
                break;
            case 7:
                createdAt = reader.readLong();
                break;
            case 8:
                expiresAt = reader.readLong();
                break;
            case 9:
                firstName = reader.readString();
                break;
            case 10:
                lastName = reader.readString();
                break;
            case 11:
                verified = reader.readBoolean();
                break;
            case 12:
                locked = reader.readBoolean();
                break;
            case 13:
                secret = reader.readBytes();
                break;
            case 14:
                recovery = reader.readBytes();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1, salt);
        writeBytes(writer, 2, hash);
        writeBytes(writer, 3, token);
        writeEnum(writer, 4, type, null);
        // type and plan get null as their default because neither field has an initializer, while
        // status gets OK to match its own.
        writeEnum(writer, 5, status, MemberStatus.OK);
        writeEnum(writer, 6, plan, null);
        writeLong(writer, 7, createdAt, 0L);
        writeLong(writer, 8, expiresAt, 0L);
        writeString(writer, 9, firstName, null);
        writeString(writer, 10, lastName, null);
        // Both booleans are written with false as the default, matching their Java initial value.
        writeBoolean(writer, 11, verified, false);
        writeBoolean(writer, 12, locked, false);
        writeBytes(writer, 13, secret);
        writeBytes(writer, 14, recovery);
    }
}
