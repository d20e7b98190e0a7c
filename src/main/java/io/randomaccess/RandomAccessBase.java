/*
 * Provides byte-level reading with lookahead over an AbstractStream wrapped in a FontFileReader
 * using ASCII encoding. peek, peekByte, readString and skipBytes read and then seek back by the
 * number of bytes read, so only readByte, readChar, readBytes, readInto and readChars move the
 * position. The stream length is captured once at construction and compared by isOpen and isEof.
 * close releases the reader only when this object owns the stream.
 */
package io.randomaccess;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import app.forms.core.internal.platform.system.io.FontFileReader;
import pdf.core.document.CharClassifier;

class RandomAccessBase {

    /// <summary>
    /// Low-level stream reader base.
    /// </summary>
    private FontFileReader reader;

    /// <summary>
    /// Stream data pointer.
    /// </summary>
    private AbstractStream cursor;


    private long length;

    private boolean ownsStream;

    public RandomAccessBase(final AbstractStream inputStream, boolean ownsStream) {
        reader = new FontFileReader(inputStream, Encoding.getAscii());
        cursor = reader.getStream();
        // length holds the stream size at construction.
        length = cursor.getLength();
        this.ownsStream = ownsStream;
    }

    public byte[] readBytes(int count) {
        return reader.readBytes(count);
    }

    // true once the cursor has reached the length taken at construction
    public boolean isOpen() {
        // Compares the stream's current length, not its position, with the length captured at
        // construction.
        return cursor.getLength() >= length;
    }

    public void seek(long pos, int dir) {
        cursor.seek(pos, dir);
    }

    /**
     * Fills a new buffer with up to count upcoming bytes and seeks back by the number actually
     * read, so the position is unchanged. Slots past the bytes read stay zero.
     */
    public byte[] skipBytes(int count) {
        byte[] buf = new byte[count];
        seek(-readInto(buf, 0, count), 1);

        return buf;
    }

    public boolean isEof() {
        // Reports whether the position has reached the length taken at construction.
        return cursor.getPosition() >= length;
    }


    public void close() {

        // Closes only when this object owns the stream and the stream is still readable. Any error
        // from closing is ignored, and reader becomes null in that branch, after which getStream
        // returns null.
        if (reader != null && reader.getStream() != null && reader.getStream().canRead() && ownsStream) {
            try {
                reader.close();
            } catch (Throwable exc) {

            } finally {
                reader = null;
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();


    }

    public long getLength() {
        return length;
    }

    public long getPosition() {
        return cursor.getPosition();
    }

    /**
     * Like skipBytes, this reads ahead and then seeks back. The bytes are converted to a String by
     * CharClassifier, so repeated calls see the same text.
     */
    public String readString(int count) {
        byte[] buf = new byte[count];
        seek(-readInto(buf, 0, count), 1);

        return CharClassifier.bytesToString(buf);

    }


    public int readInto(byte[] buffer, int offset, int count) {
        return reader.readInto(buffer, offset, count);
    }


    public int readChars(char[] buffer, int offset, int count) {
        // The temporary array is sized offset + count so that readInto writes at the same offset
        // as the target. Each byte becomes a char from 0 to 255.
        byte[] buf = new byte[offset + count];
        int readCount = readInto(buf, offset, count);

        for (int k = 0; k < readCount; ++k) {
            buffer[offset + k] = (char) (buf[offset + k] & 255);
        }

        return readCount;
    }

    public char peek() {
        try {
            char ch = (char) (readByte() & 255);
            seek(-1, 1);

            return ch;
        } catch (EndOfStreamException exc) {
            return '\uffff';
        }
    }

    public byte readByte() {
        return reader.readByte();
    }

    public char readChar() {
        return (char) (readByte() & 255);
    }

    public AbstractStream getStream() {
        if (reader != null) {
            return reader.getStream();
        } else {
            return null;
        }
    }

    public byte peekByte() {
        try {
            byte b = readByte();
            seek(-1, 1);

            return b;
        } catch (EndOfStreamException exc) {
            // At end of stream this returns 127 instead of throwing, so callers cannot tell the
            // end apart from a real 0x7F byte.
            return 127;
        }
    }

}
