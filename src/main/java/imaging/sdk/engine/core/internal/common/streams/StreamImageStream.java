/*
 * Adapts an AbstractStream to ImageStream. Each operation except getLength first checks the
 * delegate and, when one is set, forwards to it; otherwise it acts on the wrapped stream. readAt
 * seeks rather than reads and returns the new position narrowed to int. isEof reports true once
 * the position reaches the length.
 */
package imaging.sdk.engine.core.internal.common.streams;

import app.forms.runtime.platform.io.AbstractStream;

import java.util.Arrays;

public class StreamImageStream extends ImageStream {
    private AbstractStream stream;

    public StreamImageStream(AbstractStream value) {
        this.stream = value;
        value.getLength();
    }

    @Override
    public long getPosition() {
        ImageStream inner;
        if ((inner = this.delegate) != null) return inner.getPosition();
        return this.stream.getPosition();
    }

    @Override
    public int readAt(long position, long anchor) {
        ImageStream inner;
        if ((inner = this.delegate) != null) return inner.readAt(position, anchor);
        // The anchor is passed as the seek origin after narrowing to int.
        return (int) this.stream.seek(position, (int) anchor);
    }

    @Override
    public int readBuffer(byte[][] data, long offset, long count) {
        ImageStream inner;
        // When a delegate is set, the read is forwarded to it and its result is returned.
        if ((inner = this.delegate) != null)
            return inner.readBuffer(data, offset, count);
        // The buffer size is offset × count; for example, offset 4 and count 10 request 40 bytes,
        // read from the stream's current position into index 0.
        long s = offset * count;
        // data is a one-element holder so the method can hand a new or resized array back to the
        // caller; Arrays.copyOf keeps the existing prefix and zero-fills or truncates to the new
        // size.
        if (data[0] == null)
            data[0] = new byte[(int) s];
        else
            data[0] = Arrays.copyOf(data[0], (int) s);
        return stream.read(data[0], 0, (int) s);
    }

    @Override
    public int readByte() {
        ImageStream inner;
        if ((inner = this.delegate) != null) return inner.readByte();
        return this.stream.readByte();
    }

    @Override
    public long getLength() {
        // Unlike the other operations, the length always comes from the wrapped stream, even when
        // a delegate is set.
        return this.stream.getLength();
    }

    @Override
    public boolean isEof() {
        ImageStream inner;
        if ((inner = this.delegate) != null) return inner.isEof();
        return this.stream.getPosition() >= this.stream.getLength();
    }
}
