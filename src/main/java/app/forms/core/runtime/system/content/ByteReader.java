/*
 * Walks a byte array with one shared cursor. peekByte looks at the byte under the cursor without
 * moving it, while readByte, readChar and readChars consume bytes and advance it. Every read first
 * calls checkPosition, so any read at or past the end throws IndexOutOfRangeException, and callers
 * test hasRemaining first.
 */
package app.forms.core.runtime.system.content;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Provides a way to seek through a sequence of bytes.
 */
public class ByteReader
{

    /**
     * Only the reference is stored, not a copy, so later writes to the caller's array are seen by
     * reads.
     */
    private byte[] data;
    private long position = 0;

    public ByteReader(final byte[] data)
    {
        this.data = data;
        position = 0;
    }

    private void checkPosition()
    {
        // A position equal to the length counts as out of bounds, so reading at the end throws
        // instead of returning a sentinel.
        if (position < 0 || position >= data.length)
        {
            throw new IndexOutOfRangeException(
                    "Can not peek data. Out of bounds");
        }
    }

    public boolean hasRemaining()
    {
        return remaining() > 0;
    }

    public long remaining()
    {
        return data.length - position;
    }

    public char[] readChars(final int length)
    {
        checkPosition();
        // Because checkPosition runs first, even a zero-length read throws once the cursor is at
        // the end; with 3 bytes left, length 3 succeeds and length 4 throws.
        if (length > remaining())
        {
            throw new IndexOutOfRangeException(StringUtils2.format(
                    "Can not take {0} bytes from source", length));
        }
        final char[] sink = new char[length];
        final int end = (int) (position + length);
        int k = 0;
        // Position is advanced past the bytes read; each byte is masked to 0..255 before widening.
        for (int i = (int) position; i < end; i++)
        {
            sink[k++] = (char) (data[i] & 0xFF);
        }
        position = end;
        return sink;
    }

    public byte readByte()
    {
        checkPosition();
        return data[(int) position++];
    }

    public int peekByte()
    {
        checkPosition();
        // Masked to 0..255 and the cursor is left alone, so parse can test the next byte; 0xFF
        // peeks as 255, not -1.
        return (data[(int) position] & 0xFF);
    }

    public char readChar()
    {
        checkPosition();
        return ByteStream.toCharFromByte(data[(int) position++]);
    }
}
