package app.util;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * Buffers writes to the given stream; flush writes the buffer out and flushes the stream.
 */
public class StreamSink extends BufferedOutputStream {

    public StreamSink(OutputStream out) {
        super(out);
    }
}
