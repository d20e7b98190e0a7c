package app.forms.runtime.core.system.security.cryptography;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * A crypto stream: runs a transform over the bytes written to it (mode 1), passing the result to
 * the underlying stream, or over the bytes read from the underlying stream (mode 0).
 */
public class ArrayView {
    private final AbstractStream stream;
    private final ICryptoTransform transform;
    private final int mode;
    private boolean finished;
    private byte[] readData;
    private int readPosition;

    public ArrayView(AbstractStream stream, ICryptoTransform transform, int mode) {
        this.stream = stream;
        this.transform = transform;
        this.mode = mode;
    }

    /** Transforms the bytes and writes what the transform gives out so far. */
    public void write(byte[] buffer, int offset, int count) {
        if (mode != 1) {
            throw new IllegalStateException("Stream does not support writing.");
        }
        // Extra room for bytes the transform held back from earlier writes, which can come out
        // now.
        byte[] out = new byte[count + 2 * transform.getOutputBlockSize()];
        int written = transform.transformBlock(buffer, offset, count, out, 0);
        if (written > 0) {
            stream.write(out, 0, written);
        }
    }

    /** Transforms the last block (with padding) and writes it; only the first call does anything. */
    public void finish() {
        if (finished) {
            return;
        }
        // Set before transforming, so repeat calls write nothing more.
        finished = true;
        if (mode == 1) {
            // An empty final input flushes the held-back bytes and any padding.
            byte[] last = transform.transformFinalBlock(new byte[0], 0, 0);
            if (last.length > 0) {
                stream.write(last, 0, last.length);
            }
        }
    }

    /** Reads up to count transformed bytes; gives the number read, 0 at the end. */
    public int readInto(byte[] buffer, int offset, int count) {
        if (mode != 0) {
            throw new IllegalStateException("Stream does not support reading.");
        }
        // The first read pulls the whole underlying stream into memory and transforms it in one
        // final call. Later reads are served from that buffer.
        if (readData == null) {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Stops when the underlying stream gives 0 or fewer bytes.
            while ((n = stream.readInto(chunk, 0, chunk.length)) > 0) {
                all.write(chunk, 0, n);
            }
            byte[] source = all.toByteArray();
            readData = transform.transformFinalBlock(source, 0, source.length);
            finished = true;
        }
        // Once the buffer is drained this is 0, which marks the end.
        int n = Math.min(count, readData.length - readPosition);
        System.arraycopy(readData, readPosition, buffer, offset, n);
        readPosition += n;
        return n;
    }

    /** Finishes a written stream, then closes the underlying stream. */
    public void closeStream() {
        // Finish comes first so the final block reaches the underlying stream before it closes.
        finish();
        stream.closeStream();
    }
}
