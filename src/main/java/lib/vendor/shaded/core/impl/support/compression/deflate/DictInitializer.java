package lib.vendor.shaded.core.impl.support.compression.deflate;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.NotSupportedException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Read-only stream of the bytes inflated from a deflate source stream (zlib-wrapped or raw, told
 * by its first two bytes), read from the source as they are asked for. It only decompresses, so
 * the compression mode it is given (1) is not read; closing it closes the source unless leaveOpen
 * was given.
 */
public class DictInitializer extends AbstractStream {
    private final AbstractStream source;
    private final boolean leaveOpen;
    private Inflater inflater;
    private final byte[] input = new byte[8192];
    private long position;

    public DictInitializer(AbstractStream source, int mode, boolean leaveOpen) {
        if (source == null) {
            throw new NullArgumentException("source");
        }
        this.source = source;
        this.leaveOpen = leaveOpen;
    }

    /** Inflates up to count bytes; 0 at the end of the deflate data or of the source. */
    @Override
    public int readInto(byte[] buffer, int offset, int count) {
        if (inflater == null) {
            start();
        }
        try {
            while (true) {
                int n = inflater.inflate(buffer, offset, count);
                if (n > 0) {
                    position += n;
                    return n;
                }
                if (count == 0 || inflater.finished() || inflater.needsDictionary()) {
                    return 0;
                }
                if (inflater.needsInput()) {
                    int read = source.readInto(input, 0, input.length);
                    if (read <= 0) {
                        return 0;
                    }
                    inflater.setInput(input, 0, read);
                }
            }
        } catch (DataFormatException e) {
            throw new IllegalStateException("Invalid deflate data: " + e.getMessage(), e);
        }
    }

    // A zlib header is a method byte with deflate (8) in its low bits, and a check byte that makes
    // the pair a multiple of 31; anything else is read as raw deflate data.
    private void start() {
        int read = 0;
        while (read < 2) {
            int n = source.readInto(input, read, 2 - read);
            if (n <= 0) {
                break;
            }
            read += n;
        }
        boolean zlib = read == 2 && (input[0] & 0x0F) == 8 && (((input[0] & 0xFF) << 8) | (input[1] & 0xFF)) % 31 == 0;
        inflater = new Inflater(!zlib);
        inflater.setInput(input, 0, read);
    }

    @Override
    public void closeStream() {
        if (inflater != null) {
            inflater.end();
        }
        if (!leaveOpen) {
            source.closeStream();
        }
        super.closeStream();
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public long getLength() {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException("The stream does not support seeking.");
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException("The stream does not support writing.");
    }

    @Override
    public void flush() {
    }
}
