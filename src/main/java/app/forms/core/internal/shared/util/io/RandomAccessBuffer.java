package app.forms.core.internal.shared.util.io;

import app.imaging.engine.image.internal.runtime.exceptions.IoErrors.FileNotFoundException2;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors.IOException2;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Buffers a RandomAccessFile through one byte array. The window covers [bufferStart, bufferEnd),
 * and bufferValid equals bufferEnd - bufferStart. position is tracked here instead of by the
 * file's own pointer, and dirty means the window holds bytes not yet written.
 */
public class RandomAccessBuffer implements DataInput, DataOutput {
    private boolean dirty = false;
    private long savedLength = 0;
    /**
     * This is never set to true in the shown code, so readFromFile returns short counts as they
     * come.
     */
    private boolean padOnEof = false;


    private RandomAccessFile file;

    private String fileName;
    /**
     * The start position of the buffer.
     */
    private long bufferStart;
    /**
     * The 1 past end position of the buffer.
     */
    private long bufferEnd;
    /**
     * The valid number of bytes in the buffer.
     */
    private int bufferValid;
    /**
     * The current raw file pointer.
     */
    private long position;
    /**
     * The byte buffer.
     */
    private byte[] buffer;

    /**
     * at EOF
     */
    private boolean atEnd;

    private boolean readOnly;

    /**
     * Whether multi-byte values read are big endian.
     */
    private boolean bigEndian;

    /**
     * Initialize this <CODE>RandomAccessBuffer</CODE> opening the file with the
     * specified read/write permissions.
     *
     * @param file The file to open.
     * @param mode The open mode. @see RandomAccessFile
     */
    public RandomAccessBuffer(File file, String mode) {
        this(file.getPath(), mode);
    }

    public RandomAccessBuffer(File file, String mode, int bufferSize) {
        this(file.getPath(), mode, bufferSize);
    }

    public RandomAccessBuffer(String name, String mode) {
        // The default buffer holds 8092 bytes, so a file of 20000 bytes fills about three windows.
        this(name, mode, 8092);
        this.fileName = name;
    }

    public RandomAccessBuffer(String name, String mode, int bufferSize) {
        fileName = name;
        try {
            file = new RandomAccessFile(name, mode);
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException2("File not found File: " + name, name, e);
        }
        // Only the exact mode "r" counts as read-only; close relies on this to decide whether it
        // may truncate.
        readOnly = mode.equals("r");
        allocate(bufferSize);
    }

    /**
     * Reads up to {@code len} bytes into the specified byte array, starting at the
     * specified offset: what is left in the buffer and, if more is wanted, one more
     * block (or, for large requests, one direct read from the file).
     *
     * @param bytes The array to read the data into.
     * @param off The offset in the array to put the data at.
     * @param len The maximum number of bytes to read.
     * @return the number of bytes actually read or -1 if the end of the file was
     *         reached before the first byte could be read
     */
    private int readBuffered(byte[] bytes, int off, int len) {
        // Copies what is left in the window, then fetches at most one more block or does one
        // direct read. The result can be shorter than len, so callers that need every byte must
        // loop, as readFully does.
        int size;
        while (true) {
            if (atEnd) {
                return -1;
            }
            // possibly some buffer left
            size = (int) (bufferEnd - position);
            if (size > 0) {
                break;
            }
            // An empty window at position triggers a refill. The loop stops once data is there or
            // seek sets atEnd.
            seek(position);
        }
        if (size >= len) {
            size = len;
        }
        System.arraycopy(buffer, (int) (position - bufferStart), bytes, off, size);
        position += size;
        if (size < len) {
            int lenLeft = len - size;
            int r = -1;
            // When the remainder is larger than the buffer, it is read straight into the caller's
            // array. The window keeps its old range, and position moves past it.
            if (lenLeft > buffer.length) {
                // needs direct access for the rest of the needed data,
                // for large requests
                r = readFromFile(position, bytes, off + size, lenLeft);
            } else {
                // read next block
                seek(position);
                if (!atEnd) {
                    // The new block may be shorter than lenLeft near end of file. For example,
                    // lenLeft 100 with bufferValid 40 copies 40.
                    r = lenLeft <= bufferValid ? lenLeft : bufferValid;
                    System.arraycopy(buffer, 0, bytes, off + size, r);
                }
            }

            // A direct read can return -1 at end of file, so only positive counts move the
            // position.
            if (r > 0) {
                position += r;
                size += r;
            }
        }
        return size;
    }

    /**
     * Reads directly from the file at the given position.
     *
     * @return amount of bytes read
     */
    private int readFromFile(long start, byte[] bytes, int off, int len) {
        int r = 0;
        try {
            file.seek(start);
            r = file.read(bytes, off, len);
        } catch (IOException e) {
            throw new IOException2("exception", e);
        }
        if (!padOnEof && r < len) {
            return r;
        }
        // With padding, a short read reports len as if the missing tail were present. The bytes
        // for that tail are not written into the array.
        return r < len ? len : r;
    }

    private void allocate(int val) {
        bufferStart = 0;
        bufferEnd = 0;
        bufferValid = 0;
        position = 0;
        buffer = new byte[val];
        atEnd = false;
    }

    public void setReadOnly(boolean val) {
        readOnly = val;
    }

    public void setLength(long len) {
        if (dirty) {
            flush();
        }
        try {
            file.setLength(len);
        } catch (IOException e) {
            throw new IOException2("exception", e);
        }
        if (bufferEnd > len) {
            bufferEnd = Math.max(bufferStart, len);
            bufferValid = (int) (bufferEnd - bufferStart);
        }
        // After truncation the position must not lie past the new end, so it is pulled back to
        // len.
        if (position > len) {
            seek(len);
        }
    }

    public void seek(long val) {
        if (val < 0) {
            throw new IOException2("Stream position is incorrect" + val);
        }
        atEnd = false; // sure not the case
        // still have the data in the buffer or fits at end
        if (val >= bufferStart && val < bufferEnd) {
            position = val;
            return;
        }
        // Dirty bytes must reach the file before the window is refilled, or the new block would
        // overwrite them in memory.
        if (dirty) {
            flush();
        }
        // fill buffer
        bufferStart = val;
        position = val;
        bufferValid = readFromFile(val, buffer, 0, buffer.length);
        // A read of 0 or -1 means the target is at or past end of file. The window becomes empty
        // there, and atEnd stops further reads.
        if (bufferValid <= 0) {
            // reside outside or at EOF
            bufferValid = 0;
            atEnd = true;
        } else {
            atEnd = false; // sure not the case
        }
        bufferEnd = bufferStart + bufferValid;
    }

    /**
     * Returns the length of this file.
     *
     * @return the length of this file, measured in bytes.
     */
    public long length() {
        try {
            long val = file.length();
            // Bytes written into the window that are not flushed yet can reach past the on-disk
            // length, so the larger of the two is reported.
            if (val < bufferEnd) {
                return bufferEnd;
            }
            return val;
        } catch (IOException e) {
            throw new IOException2("exception", e);
        }
    }

    /**
     * Reads a byte of data from this file. The byte is returned as an integer in
     * the range 0 to 255 (<code>0x00-0x0ff</code>).
     *
     * @return the next byte of data, or <code>-1</code> if the end of the file is
     *         reached.
     */
    public int readOneByte() {
        int val;
        if (position < bufferEnd) {

            val = buffer[(int) (position - bufferStart)] & 0xff;
            position++;
            return val;
        }
        if (atEnd) {
            return -1;
        }
        // Refills the window from position. The recursive call then either reads a byte or returns
        // -1 because atEnd is now set.
        seek(position); // to read next block
        // then try again
        return readOneByte();
    }

    public void flush() {
        if (dirty) {

            try {
                file.seek(bufferStart);
                // Writes back the whole valid window, not just the changed bytes.
                file.write(buffer, 0, bufferValid);
            } catch (IOException e) {
                throw new IOException2("exception", e);
            }
            dirty = false;
        }
    }

    /**
     * Writes through the buffer; data at least as large as the buffer goes
     * directly to the file.
     */
    public void writeBuffered(byte[] b, int off, int len) {
        if (len < this.buffer.length) {
            // write the part that is inside the buffer
            int first = 0;
            // Room left in the window after position, measured against the full buffer capacity,
            // since writing may extend the window past bufferEnd.
            int firstLen = (int) (this.bufferStart + this.buffer.length - position);
            // A position before the window has no room in it, so the whole write is handled by the
            // seek branch.
            if (position < bufferStart) {
                firstLen = 0;
            }
            if (firstLen > 0) {
                if (firstLen > len) {
                    first = len;
                } else
                {
                    first = firstLen;
                }
                System.arraycopy(b, off, buffer,
                        (int) (position - bufferStart), first);
                this.dirty = true;
                long end = position + first;
                if (end > bufferEnd) {
                    bufferEnd = end;
                }
                bufferValid = (int) (bufferEnd - bufferStart);
                position += first;
            }
            if (first < len) {
                // data was left
                seek(position);
                System.arraycopy(b, off + first, buffer, (int) (position - bufferStart),
                        len - first);
                this.dirty = true;
                long end = position + len - first;
                if (end > bufferEnd) {
                    bufferEnd = end;
                }
                bufferValid = (int) (bufferEnd - bufferStart);
                position += (len - first);
            }
            return;
        }
        // For writes at least as large as the buffer, pending bytes go out first so they stay in
        // order before the direct write.
        if (dirty) {
            flush();
        }
        // write directly, the buffer is invalid after this operation
        try {
            file.seek(position);
            file.write(b, off, len);
            position += len;
            // After a direct write the window is left empty at the new position.
            bufferStart = position;
            bufferValid = 0;
            bufferEnd = bufferStart + bufferValid;
        } catch (IOException e) {
            throw new IOException2("exception", e);
        }
    }

    /**
     * @return true the file is closed
     */
    public boolean isClosed() {
        return this.file == null;
    }

    /**
     * Closes this random access file stream and releases any system resources
     * associated with the stream.
     */
    public void close() {
        if (this.file == null) {
            return;
        }
        flush();
        try {
            long len = file.length();
            // A savedLength of 0 disables the final resize. It is never assigned in the shown
            // code, so no truncation happens here.
            if (!readOnly && savedLength != 0 && savedLength != len) {
                file.setLength(savedLength);
            }
            file.close();
            this.file = null;
        } catch (IOException e) {
            throw new IOException2("exception", e);
        }
    }

    /**
     * Returns the current offset in this file.
     *
     * @return the offset from the beginning of the file, in bytes, at which the
     *         next read or write occurs.
     */
    public long getPosition() {
        return position; // we keep track by ourselfs
    }

    /**
     * @return the amount of bytes read
     */
    public int readChunk(byte[] b, int off, int len) {
        return readBuffered(b, off, len);
    }

    @Override
    public final boolean readBoolean() {
        int ch = readOneByte();
        if (ch < 0) {
            throw new RuntimeException();
        }
        return (ch != 0);
    }

    @Override
    public final byte readByte() {
        int ch = readOneByte();
        if (ch < 0) {
            throw new RuntimeException();
        }
        return (byte) (ch);
    }

    @Override
    public final char readChar() {
        int ch1 = readOneByte();
        int ch2 = readOneByte();
        // A negative value in either byte means end of file, and OR-ing the bytes detects it in
        // one test.
        if ((ch1 | ch2) < 0) {
            throw new RuntimeException();
        }
        // Reads follow bigEndian, which is never set in the shown code, so they default to
        // little-endian. All write methods are big-endian.
        if (bigEndian) {
            return (char) ((ch1 << 8) + ch2);
        }
        return (char) ((ch2 << 8) + ch1);
    }

    @Override
    public final double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte b[]) {
        readFully(b, 0, b.length);
    }

    @Override
    public final void readFully(byte[] b, int off, int len) {
        int n = 0;
        // Loops because readChunk may return fewer bytes than asked. A -1 before len bytes are
        // read throws.
        while (n < len) {
            int count = this.readChunk(b, off + n, len - n);
            if (count < 0)
                throw new RuntimeException();
            n += count;
        }
    }

    @Override
    public final int readInt() {
        int ch1 = readOneByte();
        int ch2 = readOneByte();
        int ch3 = readOneByte();
        int ch4 = readOneByte();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new RuntimeException();
        }
        if (bigEndian) {
            return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4));
        }
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1));

    }

    @Override
    public final String readLine() {
        StringBuffer input = new StringBuffer();
        int c = -1;
        boolean eol = false;
        while (!eol) {
            switch (c = readOneByte()) {
                case -1:
                case '\n':
                    eol = true;
                    break;
                // Accepts both CR and CR LF. A CR that is not followed by LF leaves the next byte
                // unread by seeking back.
                case '\r':
                    eol = true;
                    long cur = this.getPosition();
                    if ((readOneByte()) != '\n') {
                        this.seek(cur);
                    }
                    break;
                default:
                    input.append((char) c);
                    break;
            }
        }

        // Returns null only when end of file arrives with nothing read. An empty line returns "".
        if ((c == -1) && (input.length() == 0)) {
            return null;
        }
        return input.toString();
    }

    @Override
    public final long readLong() {
        if (bigEndian) {
            return ((long) (readInt()) << 32) + (readInt() & 0xFFFFFFFFL);
        }
        // In little-endian order the low word comes first. The operands are evaluated left to
        // right, so the first readInt call is the low half.
        return ((readInt() & 0xFFFFFFFFL) + ((long) (readInt()) << 32));
    }

    @Override
    public final short readShort() {
        int ch1 = readOneByte();
        int ch2 = readOneByte();
        if ((ch1 | ch2) < 0) {
            throw new RuntimeException();
        }
        if (bigEndian) {
            return (short) ((ch1 << 8) + ch2);
        }
        return (short) ((ch2 << 8) + ch1);
    }

    @Override
    public final String readUTF() {
        boolean saved = bigEndian;
        bigEndian = true;
        try {
            return DataInputStream.readUTF(this);
        } catch (IOException e) {
            throw new IOException2("exception", e);
        } finally {
            bigEndian = saved;
        }

    }

    @Override
    public final int readUnsignedByte() {
        int ch = readOneByte();
        if (ch < 0) {
            throw new RuntimeException();
        }
        return ch;
    }

    @Override
    public final int readUnsignedShort() {
        int ch1 = readOneByte();
        int ch2 = readOneByte();
        if ((ch1 | ch2) < 0) {
            throw new RuntimeException();
        }
        if (bigEndian) {
            return (ch1 << 8) + ch2;
        }
        return (ch2 << 8) + ch1;
    }

    @Override
    public int skipBytes(int n) {
        // Does not clamp at end of file; it always reports n bytes skipped.
        seek(getPosition() + n);
        return n;
    }

    @Override
    public String toString() {
        return "fp=" + position + ", bs=" + bufferStart + ", de=" + bufferEnd + ", ds=" + bufferValid
                + ", bl=" + buffer.length + ", readonly=" + readOnly + ", bm=" + dirty;
    }

    public void write(int c) {
        if (position < bufferEnd) {
            int start = (int) (position - bufferStart);
            // write new value
            buffer[start] = (byte) c;
            dirty = true;
            position++;
            return;
        }
        // extend in memory buffer
        if (bufferValid != buffer.length) {
            buffer[(int) (position - bufferStart)] = (byte) c;
            dirty = true;
            position++;
            bufferValid++;
            bufferEnd++;
            return;
        }
        // we probably are right at the end on the buffer, seek forward
        seek(position);
        // then try again, it overwrites maybe data that was not necessarily
        // modified
        write(c);
    }

    @Override
    public void write(byte[] b) {
        this.write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        this.writeBuffered(b, off, len);
    }

    @Override
    public final void writeBoolean(boolean v) {
        write(v ? 1 : 0);
    }

    @Override
    public final void writeByte(int v) {
        write(v);
    }

    @Override
    public final void writeBytes(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            write((byte) s.charAt(i));
        }
    }

    @Override
    public final void writeChar(int v) {
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    @Override
    public final void writeChars(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char v = s.charAt(i);
            write((v >>> 8) & 0xFF);
            write((v >>> 0) & 0xFF);
        }
    }

    @Override
    public final void writeDouble(double v) {
        writeLong(Double.doubleToLongBits(v));
    }

    @Override
    public final void writeFloat(float v) {
        writeInt(Float.floatToIntBits(v));
    }

    @Override
    public final void writeInt(int v) {
        write(v >>> 24);
        write((v >>> 16) & 0xFF);
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    @Override
    public final void writeLong(long v) {
        write((int) (v >>> 56) & 0xFF);
        write((int) (v >>> 48) & 0xFF);
        write((int) (v >>> 40) & 0xFF);
        write((int) (v >>> 32) & 0xFF);
        write((int) (v >>> 24) & 0xFF);
        write((int) (v >>> 16) & 0xFF);
        write((int) (v >>> 8) & 0xFF);
        write((int) (v >>> 0) & 0xFF);
    }

    @Override
    public final void writeShort(int v) {
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    @Override
    public final void writeUTF(String str) {
        int strlen = str.length();
        int utflen = 0;
        int c;
        /** use charAt instead of copying String to char array */
        for (int i = 0; i < strlen; i++) {
            c = str.charAt(i);
            if ((c >= 0x0001) && (c <= 0x007F)) {
                utflen++;
            } else if (c > 0x07FF) {
                utflen += 3;
            } else {
                utflen += 2;
            }
        }

        // The length prefix is an unsigned 16-bit value, so longer encodings cannot be written.
        if (utflen > 65535)
            throw new RuntimeException();

        this.writeShort(utflen);

        for (int i = 0; i < strlen; i++) {
            c = str.charAt(i);
            if ((c >= 0x0001) && (c <= 0x007F)) {
                write(c);
            } else if (c > 0x07FF) {
                write(0xE0 | ((c >> 12) & 0x0F));
                write(0x80 | ((c >> 6) & 0x3F));
                write(0x80 | ((c >> 0) & 0x3F));
            } else {
                write(0xC0 | ((c >> 6) & 0x1F));
                write(0x80 | ((c >> 0) & 0x3F));
            }
        }
    }
}
