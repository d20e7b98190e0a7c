/*
 * Keeps its own position apart from the RandomAccessFile's pointer and gathers written bytes into
 * one run in the buffer, starting at pendingStart. Since seek, read, setLength and close write
 * that run out first, it always holds contiguous bytes ending at position. The file pointer is set
 * from position or pendingStart before every real read or write.
 */
package app.forms.core.base.platform.stream.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import app.forms.core.internal.platform.system.io.FileIoException;

/**
 * The file behind FileStream: a RandomAccessFile whose writes are gathered in a buffer, so the
 * byte-by-byte writes of the PDF writer do not each reach the disk. Reads, seeks and length
 * changes write the pending bytes out first. I/O failures are thrown as FileIoException.
 */
public class BufferedRandomAccessFile {
    private static final int DEFAULT_BUFFER = 64 * 1024;

    private final RandomAccessFile file;
    private final byte[] buffer;
    /**
     * Bytes in buffer not yet in the file; pendingStart is the file offset of buffer[0] and means
     * nothing while this is 0.
     */
    private int pending;
    private long pendingStart;
    private long position;
    private boolean closed;
    private boolean readOnly;

    public BufferedRandomAccessFile(File file, String mode) {
        this(file, mode, DEFAULT_BUFFER);
    }

    public BufferedRandomAccessFile(File file, String mode, int bufferSize) {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException e) {
            throw new FileIoException(e.getMessage(), e);
        }
        // At least one byte: with a zero-length buffer, write(int) would flush an empty run and
        // then store past the end.
        this.buffer = new byte[Math.max(1, bufferSize)];
        // Only mode "r" is read-only here; setReadOnly can change that later.
        this.readOnly = "r".equals(mode);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isClosed() {
        return closed;
    }

    public long getFilePointer() {
        return position;
    }

    public void seek(long pos) {
        flushBuffer();
        position = pos;
    }

    public long length() {
        try {
            // Counts pending bytes not yet in the file: a 100-byte file with 10 pending from
            // offset 95 reports 105.
            return Math.max(file.length(), pending > 0 ? pendingStart + pending : 0);
        } catch (IOException e) {
            throw new FileIoException(e.getMessage(), e);
        }
    }

    public void setLength(long length) {
        flushBuffer();
        try {
            file.setLength(length);
        } catch (IOException e) {
            throw new FileIoException(e.getMessage(), e);
        }
    }

    /** Reads up to count bytes at the current position; -1 at the end of the file. */
    public int read(byte[] array, int offset, int count) {
        flushBuffer();
        try {
            // The file pointer may still sit after the last flushed run, so reads start from the
            // logical position.
            file.seek(position);
            int read = file.read(array, offset, count);
            if (read > 0) {
                position += read;
            }
            return read;
        } catch (IOException e) {
            throw new FileIoException(e.getMessage(), e);
        }
    }

    /** Reads one byte at the current position; -1 at the end of the file. */
    public int read() {
        byte[] one = new byte[1];
        int read = read(one, 0, 1);
        return read <= 0 ? -1 : one[0] & 0xFF;
    }

    public void write(int value) {
        checkWritable();
        // A full buffer is written out first, and the next byte starts a new run at the current
        // position.
        if (pending == buffer.length) {
            flushBuffer();
        }
        if (pending == 0) {
            pendingStart = position;
        }
        buffer[pending++] = (byte) value;
        position++;
    }

    public void write(byte[] array, int offset, int count) {
        checkWritable();
        // A write at least as large as the buffer goes straight to the file after the pending run,
        // keeping the bytes in order.
        if (count >= buffer.length) {
            flushBuffer();
            try {
                file.seek(position);
                file.write(array, offset, count);
            } catch (IOException e) {
                throw new FileIoException(e.getMessage(), e);
            }
            position += count;
            return;
        }
        for (int i = 0; i < count; i++) {
            write(array[offset + i]);
        }
    }

    public void flush() {
        flushBuffer();
    }

    public void close() {
        if (closed) {
            return;
        }
        // The file is marked closed and closed even when writing the pending run throws.
        try {
            flushBuffer();
        } finally {
            closed = true;
            try {
                file.close();
            } catch (IOException e) {
                throw new FileIoException(e.getMessage(), e);
            }
        }
    }

    private void checkWritable() {
        if (readOnly) {
            throw new FileIoException("The file is open for reading only.");
        }
    }

    private void flushBuffer() {
        if (pending == 0) {
            return;
        }
        try {
            file.seek(pendingStart);
            file.write(buffer, 0, pending);
        } catch (IOException e) {
            throw new FileIoException(e.getMessage(), e);
        } finally {
            pending = 0;
        }
    }
}
