/*
 * Adapts a CodedBuffer to OutputStream: single bytes go to writeByte and arrays to writeRawRange,
 * so write failures surface as the buffer's own exceptions. The no-argument constructor creates an
 * ArrayBackedBuffer, and setBuffer retargets later writes.
 */
package app.util;

import java.io.OutputStream;

public class BufferOutputStream extends OutputStream {

	private CodedBuffer buffer;
	
	public BufferOutputStream(){
		buffer = new ArrayBackedBuffer(true);
	}
	public BufferOutputStream(CodedBuffer buffer){
		this.buffer = buffer;
	}
	
	public void clear() {
		buffer.clear();
	}

    public void setBuffer(CodedBuffer otherBuffer) {
        this.buffer = otherBuffer;
    }

	public CodedBuffer getBuffer() {
		return buffer;
	}

    public void write(int b) {
        buffer.writeByte((byte)b);
    }

    public void write(byte[] b) {
    	buffer.writeRawRange(b,0,b.length);
    }

	public void write(byte[] b, int off, int len) {
		buffer.writeRawRange(b,off,len);
	}

}
