/*
 * Combines one Envelope header (tag 1) with repeated FileContent parts (tag 2) and repeated Record
 * extras (tag 3). readField decodes each nested message by class, stores the header directly, and
 * appends non-null parts and extras to lists created on first use; other tags are skipped. writeTo
 * emits the header, then every part, then every extra, so repeated entries keep their list order.
 * The set, has and get methods manage both lists the same way.
 */
package com.elrilin.protocol.message;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import com.elrilin.cache.Envelope;
import com.elrilin.data.FileContent;
import com.elrilin.data.Record;

import java.util.ArrayList;
import java.util.List;

public class CompositeMessage extends AbstractMessage {
    public Envelope header;
    private List<FileContent> parts;
    private List<Record> extras;

    public CompositeMessage() {
    }

    public CompositeMessage(Reader2 reader, boolean flag) {
        readFrom(reader, flag);
    }

    @Override
    protected void readField(Reader2 reader, int tag) {
        if (tag == 1) {
            this.header = readMessage(reader, Envelope.class);
        } else if (tag == 2) {
            // A null result is dropped rather than added, so the list holds only decoded parts.
            FileContent fileContent = readMessage(reader, FileContent.class);
            if (fileContent != null) {
                getParts().add(fileContent);
            }
        } else if (tag != 3) {
            reader.skip();
        } else {
            Record record = readMessage(reader, Record.class);
            if (record != null) {
                getExtras().add(record);
            }
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeMessage(writer, 1, this.header);
        List<FileContent> list = this.parts;
        if (list != null) {
            for (FileContent fileContent : list) {
                writeMessage(writer, 2, fileContent);
            }
        }
        List<Record> extraList = this.extras;
        if (extraList != null) {
            for (Record record : extraList) {
                writeMessage(writer, 3, record);
            }
        }
    }

    /**
     * Assigns the given list reference itself, and later reads append to that same list.
     */
    public void setParts(List<FileContent> list) {
        this.parts = list;
    }

    public boolean hasParts() {
        List<FileContent> list = this.parts;
        return list != null && !list.isEmpty();
    }

    public List<FileContent> getParts() {
        if (this.parts == null) {
            this.parts = new ArrayList<>(1);
        }
        return this.parts;
    }

    public void setExtras(List<Record> list) {
        this.extras = list;
    }

    /**
     * Returns false for both a null and an empty list, and unlike getExtras it never allocates.
     */
    public boolean hasExtras() {
        List<Record> list = this.extras;
        return list != null && !list.isEmpty();
    }

    public List<Record> getExtras() {
        if (this.extras == null) {
            this.extras = new ArrayList<>(1);
        }
        return this.extras;
    }
}
