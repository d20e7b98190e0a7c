/*
 * Moves bytes between streams in 64 KiB chunks. readAll and readInto fill an in-memory
 * ByteArraySource and rewind it, copyAll and copyAllFrom drain an AbstractStream into an
 * OutputStream, and toBuffer turns any InputStream into a ByteArraySource. Checked IOExceptions
 * from java.io streams are rethrown as IOException2. The two reflected fields are looked up once
 * and then kept in static fields shared by later calls.
 */
package app.lib.core.imaging.formats.internal.streams;

import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Objects;

public class StreamUtils {
    private static Field bufferField;
    private static Field posField;

    /**
     * Runs the writer's produce-then-copy sequence; the writer drops its output stream afterwards,
     * so each writer is meant to pass through here once.
     */
    public static void writeWith(StreamWriter gen) {
        gen.writeAll();
    }

    public static ByteArraySource readAll(AbstractStream srcStream) {
        Objects.requireNonNull(srcStream, "srcStream");
        final ByteArraySource targetStream = new ByteArraySource();
        byte[] buffer = new byte[65536];
        int capacity = 65536;
        int len;
        // Stops at the first read that returns 0 or less, so both an empty read and end of stream
        // (-1) end the copy.
        while ((len = srcStream.read(buffer, 0, capacity)) > 0) {
            targetStream.write(buffer, 0, len);
        }
        // Rewinds to 0 once reading ends, so the caller reads the copy from its start.
        targetStream.setPosition(0L);
        return targetStream;
    }

    /**
     * For a ByteArrayInputStream, first tries bufferOf to wrap its unread bytes in place; for any
     * other stream, or when that returns null, reads the whole stream into a new buffer.
     */
    public static ByteArraySource toBuffer(InputStream srcStream) {
        ByteArraySource buffer;
        if (srcStream instanceof ByteArrayInputStream) {
            buffer = bufferOf(srcStream);
        } else {
            buffer = null;
        }
        if (buffer == null) {
            int capacity;
            try {
                // available() only sizes the new buffer, since readInto still reads to the end; if
                // available() throws, the buffer just starts at capacity 0.
                capacity = srcStream.available();
            } catch (IOException ignored) {
                capacity = 0;
            }
            buffer = new ByteArraySource(capacity);
            readInto(srcStream, buffer);
        }
        return buffer;
    }

    /**
     * Copies from srcPos to the end of srcStream, then puts the source back where it was on entry,
     * e.g. a source at 500 copied from 0 finishes again at 500.
     */
    public static void copyAllFrom(AbstractStream srcStream, OutputStream dstStream, long srcPos) {
        Objects.requireNonNull(srcStream, "srcStream");
        Objects.requireNonNull(dstStream, "dstStream");
        long origPos = srcStream.getPosition();
        srcStream.setPosition(srcPos);
        byte[] buffer = new byte[65536];
        int capacity = 65536;
        int len;
        while ((len = srcStream.read(buffer, 0, capacity)) != 0) {
            try {
                dstStream.write(buffer, 0, len);
            } catch (IOException cause) {
                throw new IOException2("exception", cause);
            }
        }
        srcStream.setPosition(origPos);
    }

    public static void copyAll(AbstractStream srcStream, OutputStream dstStream) {
        // Starting at 0 copies the whole source whatever its current position, such as the end
        // position left after writing into it.
        copyAllFrom(srcStream, dstStream, 0L);
    }

    // Wraps the backing array of a ByteArrayInputStream through reflection; null when it cannot be reached.
    private static ByteArraySource bufferOf(InputStream stream) {
        ByteArraySource buffer;
        try {
            if (bufferField == null) {
                (bufferField = stream.getClass().getDeclaredField("buf")).setAccessible(true);
            }
            byte[] buf = (byte[]) bufferField.get(stream);
            int length = stream.available();
            // Takes the unread bytes starting at the stream's current position, e.g. pos 70 with
            // 30 available wraps offset 70, length 30.
            if (posField == null) {
                Field f = ByteArrayInputStream.class.getDeclaredField("pos");
                f.setAccessible(true);
                posField = f;
            }
            int offset = posField.getInt(stream);
            buffer = new ByteArraySource(buf, offset, length);
        } catch (NoSuchFieldException | IllegalAccessException | IOException | RuntimeException ignored) {
            buffer = null;
        }
        return buffer;
    }

    /**
     * Appends every chunk read until read returns 0 or -1; a failing read is rethrown as
     * IOException2.
     */
    public static void readInto(final InputStream srcStream, final ByteArraySource buffer) {
        Objects.requireNonNull(srcStream, "srcStream");
        Objects.requireNonNull(buffer, "srcStream");
        byte[] bytes = new byte[65536];
        int capacity = 65536;
        int len;
        while (true) {
            try {
                if ((len = srcStream.read(bytes, 0, capacity)) <= 0) {
                    break;
                }
            } catch (IOException e) {
                throw new IOException2("exception", e);
            }
            buffer.write(bytes, 0, len);
        }
        // Rewinds to 0 after filling, so the buffer the caller gets is already at its start point.
        buffer.setPosition(0L);
    }
}
