package app.forms.core.imaging.codec.raw.stream;

import app.forms.imaging.decode.engine.surface.FrameInfo;
import app.forms.imaging.graphics.codec.SampleReader.ChannelBuffer;
import app.forms.imaging.graphics.codec.SampleReader.ColorPlane;
import imaging.core.internal.raw.directory.DirectoryContext;
import imaging.sdk.engine.core.internal.common.streams.ImageStream;

/**
 * Reads a raw image's values from the stream of its first plane, in the byte order its frame
 * info names: 16 and 32-bit words, runs of 16-bit samples and bit fields.
 */
public final class SampleSource {
    private SampleSource() {
    }

    /** Reads a 16-bit unsigned value. */
    public static long getSample(ColorPlane[] planes) {
        ImageStream stream = planes[0].getContext().getStream();
        int a = stream.readByte() & 0xFF;
        int b = stream.readByte() & 0xFF;
        // Example: bytes 0x12 then 0x34 give 0x3412 in little-endian order and 0x1234 in
        // big-endian order.
        return planes[0].getFrameInfo().isLittleEndian() ? a | (b << 8) : (a << 8) | b;
    }

    /** Reads a 32-bit unsigned value. */
    public static long readWord(ColorPlane[] planes) {
        long a = getSample(planes);
        long b = getSample(planes);
        // Each half is already in the frame's order; in little-endian order the first half is the
        // low one.
        return planes[0].getFrameInfo().isLittleEndian() ? a | (b << 16) : (a << 16) | b;
    }

    /** Reads count 16-bit samples into buffer[0] from offset on. */
    public static void readInts(int[][] buffer, int offset, int count, ColorPlane[] planes) {
        byte[] raw = readRaw(count, planes);
        boolean little = planes[0].getFrameInfo().isLittleEndian();
        for (int i = 0; i < count; i++) {
            // The value is not sign-extended: it stays 0 to 65535.
            buffer[0][offset + i] = word(raw, i, little);
        }
    }

    /** Reads count 16-bit samples into buffer[0] from offset on. */
    public static void readShorts(short[][] buffer, int offset, int count, ColorPlane[] planes) {
        byte[] raw = readRaw(count, planes);
        boolean little = planes[0].getFrameInfo().isLittleEndian();
        for (int i = 0; i < count; i++) {
            // The cast keeps the 16 bits, so samples above 32767 are stored as negative shorts.
            buffer[0][offset + i] = (short) word(raw, i, little);
        }
    }

    /**
     * Reads the next n bits, high bit first; n of -1 empties the bit buffer (at the start of a
     * row or piece), n of 0 reads nothing.
     */
    public static long readBits(int n, ColorPlane[] planes, DirectoryContext[] contexts, ChannelBuffer[] buffers) {
        return takeBits(n, planes[0].getContext(), false);
    }

    /**
     * Reads the next n bits of entropy-coded JPEG data: a 0xFF byte is followed by a stuffed zero
     * byte, which is skipped; at a marker zero bits are fed and the marker stays unread. n of -1
     * empties the bit buffer.
     */
    public static long readCodedBits(int n, ColorPlane[] planes) {
        return takeBits(n, planes[0].getContext(), true);
    }

    /**
     * The bit buffer, its count and the marker flag live in the reader, so each call continues
     * where the last one stopped.
     */
    private static long takeBits(int n, ColorPlane.Reader reader, boolean stuffed) {
        if (n < 0) {
            reader.setBitBuffer(0L);
            reader.setBitCount(0);
            reader.setAtMarker(false);
            return 0L;
        }
        if (n == 0) {
            return 0L;
        }
        ImageStream stream = reader.getStream();
        long buffer = reader.getBitBuffer();
        int count = reader.getBitCount();
        while (count < n) {
            int c = 0;
            if (!reader.isAtMarker()) {
                c = stream.readByte();
                if (c < 0) {
                    // Past the end of the stream zero bytes are fed rather than an error raised.
                    c = 0;
                } else if (stuffed && c == 0xFF) {
                    int next = stream.readByte();
                    if (next != 0) {
                        // a marker: leave it for the caller and feed zeros from here on
                        stream.readAt(next < 0 ? -1L : -2L, 1L);
                        // Once set, no byte is read until a call with n of -1 clears it.
                        reader.setAtMarker(true);
                        c = 0;
                    }
                }
            }
            // n must be at most 57: the buffer can hold up to n + 7 bits and they must fit in the
            // long.
            buffer = (buffer << 8) | (c & 0xFF);
            count += 8;
        }
        count -= n;
        // Only the bits not yet returned stay buffered. Example: 10 buffered bits and n of 3
        // return the top 3 and keep the low 7.
        reader.setBitBuffer(buffer & ((1L << count) - 1));
        reader.setBitCount(count);
        return (buffer >>> count) & ((1L << n) - 1);
    }

    private static byte[] readRaw(int count, ColorPlane[] planes) {
        byte[][] data = {new byte[count * 2]};
        planes[0].getContext().getStream().readBuffer(data, 2L, count);
        return data[0];
    }

    private static int word(byte[] raw, int i, boolean little) {
        int a = raw[2 * i] & 0xFF;
        int b = raw[2 * i + 1] & 0xFF;
        return little ? a | (b << 8) : (a << 8) | b;
    }
}
