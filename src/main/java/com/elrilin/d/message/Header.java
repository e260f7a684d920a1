/*
 * Holds an int kind, four byte arrays, three longs, issuer and subject strings, and key size,
 * version and algorithm fields, and reads or writes them as fields 1 to 13. readField assigns one
 * member per number and skips any other. writeTo emits all thirteen in number order, so a field
 * read from a stream comes back under the same number. The byte-array writes take no default
 * argument, while ints and longs pass 0 and strings pass null, each the value an unset member of
 * that type holds.
 */
package com.elrilin.d.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

public class Header extends AbstractMessage
{
	public	int kind;
	public	byte[] keyData;
	public	byte[] iv;
	public	byte[] nonce;
	public	byte[] signature;
	public	long issuedAt;
	public	long notBefore;
	public	long notAfter;
	public	String issuer;
	public	int keySize;
	public	String subject;
	public	int version;
	public	String algorithm;

	public Header()
	{
		super();
	}

	/**
	 * @param in
	 */
	public Header(Reader2 in, boolean allowUnknown)
	{
		super();

		this.readFrom(in, allowUnknown);
	}

	/**
	 * {@inheritDoc}
	 * @see app.codec.writer.AbstractMessage#readField(app.codec.writer.Reader2, int)
	 */
	@Override
	protected void readField(Reader2 in, int number)
	{
		switch(number)
		{
			case 1:
				// Like every case here, this is a plain assignment, so only the last occurrence of
				// a number in the stream survives.
				this.kind = in.readInt();
				break;
			case 2:
				this.keyData = in.readBytes();
				break;
			case 3:
				this.iv = in.readBytes();
				break;
			case 4:
				this.nonce = in.readBytes();
				break;
			case 5:
				this.signature = in.readBytes();
				break;
			case 6:
				this.issuedAt = in.readLong();
				break;
			case 7:
				this.notBefore = in.readLong();
				break;
			case 8:
				this.notAfter = in.readLong();
				break;
			case 9:
				this.issuer = in.readString();
				break;
			case 10:
				this.keySize = in.readInt();
				break;
			case 11:
				this.subject = in.readString();
				break;
			case 12:
				this.version = in.readInt();
				break;
			case 13:
				this.algorithm = in.readString();
				break;
			default:
				in.skip();
		}
	}

	/**
	 * {@inheritDoc}
	 * @see app.codec.writer.AbstractMessage#writeTo(app.codec.writer.Writer2)
	 */
	@Override
	public void writeTo(Writer2 out)
	{
		this.writeInt(out, 1, this.kind, 0);
		this.writeBytes(out, 2, this.keyData);
		this.writeBytes(out, 3, this.iv);
		this.writeBytes(out, 4, this.nonce);
		this.writeBytes(out, 5, this.signature);
		this.writeLong(out, 6, this.issuedAt, 0L);
		this.writeLong(out, 7, this.notBefore, 0L);
		this.writeLong(out, 8, this.notAfter, 0L);
		this.writeString(out, 9, this.issuer, null);
		this.writeInt(out, 10, this.keySize, 0);
		this.writeString(out, 11, this.subject, null);
		this.writeInt(out, 12, this.version, 0);
		this.writeString(out, 13, this.algorithm, null);
	}
}
