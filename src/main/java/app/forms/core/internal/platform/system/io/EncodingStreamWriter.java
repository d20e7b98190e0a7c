/*
 * Writes text to a stream through two buffers: characters collect in charBuffer, flushCharBuffer
 * encodes them into byteBuffer, and flushBytes hands those bytes to the stream, with the encoding
 * preamble written once just before the first bytes. Every public write checks that the writer is
 * open, appends characters, and calls flush afterwards when autoFlush is on. dispose(true)
 * flushes, closes the stream and drops all buffers, so no write may follow close.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.compat.system.text.Encoding;

public class EncodingStreamWriter extends ElementContext {
    /**
     * A shared writer over the empty stream; initialize raises its buffer size of 1 to 256.
     */
    public static EncodingStreamWriter NULL_WRITER = new EncodingStreamWriter(AbstractStream.EMPTY, Encoding.getUtf8NoBomEncoding(), 1);
    private boolean autoFlush;
    private Encoding encoding;
    private char[] charBuffer;
    private boolean closed;
    private int byteCount;
    private byte[] byteBuffer;
    /**
     * Becomes true once the preamble has been written, or at start when the stream is seekable and
     * already holds bytes, so the preamble appears at most once per writer.
     */
    private boolean preambleWritten;
    private int charCount;
    private AbstractStream stream;

    public EncodingStreamWriter(AbstractStream abstractStream) {
        this(abstractStream, Encoding.getUtf8NoBomEncoding(), 1024);
    }

    public EncodingStreamWriter(AbstractStream io, Encoding encoding) {
        this(io, encoding, 1024);
    }

    /**
     * Arguments are checked in the order stream, encoding, size, then writability, so nothing is
     * stored when any check fails.
     */
    public EncodingStreamWriter(AbstractStream abstractStream, Encoding encoding, int bufferSize) {
        if (abstractStream == null) {
            throw new ArgumentNullException("stream");
        } else if (encoding == null) {
            throw new ArgumentNullException("encoding");
        } else if (bufferSize <= 0) {
            throw new ArgumentOutOfRangeException2("bufferSize");
        } else if (abstractStream.canWrite()) {
            this.stream = abstractStream;
            initialize(encoding, bufferSize);
        } else {
            throw new ArgumentOutOfRangeException("Can not write to stream");
        }
    }

    /**
     * Copies count chars from offset in pieces that fit the free space, encoding the buffer
     * whenever it is full; with a 256-char buffer holding 250 chars, writing 10 copies 6, flushes,
     * then copies 4.
     */
    private void appendChars(char[] chArr, int i, int i2) {
        int i3 = i2;
        int i4 = i;
        while (i3 > 0) {
            int length = this.charBuffer.length - this.charCount;
            if (length == 0) {
                flushCharBuffer();
                length = this.charBuffer.length;
            }
            if (length > i3) {
                length = i3;
            }
            // offsets and length are in bytes, two per char
            MemoryCopier.copy(ArrayBase.asArray(chArr), i4 << 1, ArrayBase.asArray(this.charBuffer), this.charCount << 1, length << 1);
            i3 -= length;
            i4 += length;
            this.charCount += length;
        }
    }

    /**
     * Pending bytes go to the stream first, so encoding starts at byte offset 0 and a full char
     * buffer fits in byteBuffer, which was sized for exactly that many chars.
     */
    private void flushCharBuffer() {
        if (this.byteCount > 0) {
            flushBytes();
        }
        int i = this.charCount;
        if (i > 0) {
            // encodeInto writes at byteCount and its result is added, so byteCount stays the end
            // of the valid bytes.
            this.byteCount += this.encoding.encodeInto(this.charBuffer, 0, i, this.byteBuffer, this.byteCount);
            this.charCount = 0;
        }
    }

    /**
     * Writes the preamble ahead of the first batch, then the batch itself, and resets byteCount;
     * both callers here reach it only with byteCount above zero.
     */
    private void flushBytes() {
        if (!this.preambleWritten && this.byteCount > 0) {
            byte[] preamble = this.encoding.getPreamble();
            if (preamble.length > 0) {
                this.stream.write(preamble, 0, preamble.length);
            }
            this.preambleWritten = true;
        }
        this.stream.write(this.byteBuffer, 0, this.byteCount);
        this.byteCount = 0;
    }

    private void initialize(Encoding encoding, int bufferSize) {
        this.encoding = encoding;
        this.byteCount = 0;
        this.charCount = 0;
        // At least 256 chars are buffered whatever size was requested, and the byte buffer gets
        // the encoding's maximum byte count for that many chars.
        int max = Math.max(bufferSize, 256);
        this.charBuffer = new char[max];
        this.byteBuffer = new byte[encoding.getMaxEncodedBytes(max)];
        // a stream that already holds data gets no preamble
        if (this.stream.canSeek() && this.stream.getLength() > 0) {
            this.preambleWritten = true;
        }
    }

    private void ensureOpen() {
        if (this.closed) {
            throw new ObjectDisposedException("StreamWriter");
        }
    }

    @Override
    protected final void dispose(boolean disposing) {
        // Holds the first failure from flush or closeStream, so a failing flush still lets the
        // stream close, and the error is rethrown only after every field is cleared.
        RuntimeException runtimeException;
        if (!this.closed && disposing && this.stream != null) {
            try {
                flush();
                runtimeException = null;
            } catch (RuntimeException ex) {
                runtimeException = ex;
            }
            // Marked closed before the stream is closed, so the writer counts as closed even if
            // closeStream throws, and a second dispose skips this branch.
            this.closed = true;
            try {
                this.stream.closeStream();
            } catch (RuntimeException ex2) {
                if (runtimeException == null) {
                    runtimeException = ex2;
                }
            }
        } else {
            runtimeException = null;
        }
        this.stream = null;
        this.byteBuffer = null;
        this.encoding = null;
        this.charBuffer = null;
        if (runtimeException != null) {
            throw runtimeException;
        }
    }

    @Override
    public void write(char c) {
        ensureOpen();
        char[] cArr = this.charBuffer;
        if (this.charCount >= cArr.length) {
            flushCharBuffer();
        }
        cArr[this.charCount] = c;
        this.charCount++;
        if (this.autoFlush) {
            flush();
        }
    }

    @Override
    public void close() {
        dispose(true);
    }

    @Override
    public Encoding getEncoding() {
        return this.encoding;
    }

    @Override
    public void flush() {
        ensureOpen();
        // The stream itself is flushed only when encoded bytes were pending.
        flushCharBuffer();
        if (this.byteCount > 0) {
            flushBytes();
            this.stream.flush();
        }
    }

    @Override
    public void write(char[] chArr) {
        ensureOpen();
        // A null array writes nothing, unlike the three-argument overload, which throws; autoFlush
        // still runs.
        if (chArr != null) {
            appendChars(chArr, 0, chArr.length);
        }
        if (this.autoFlush) {
            flush();
        }
    }

    @Override
    public void write(char[] chArr, int i, int i2) {
        if (chArr == null) {
            throw new ArgumentNullException("buffer");
        } else if (i < 0) {
            throw new ArgumentOutOfRangeException2("index", "< 0");
        } else if (i2 < 0) {
            throw new ArgumentOutOfRangeException2("count", "< 0");
        } else if (i > chArr.length - i2) {
            throw new ArgumentOutOfRangeException("index + count > buffer.Length");
        } else {
            ensureOpen();
            appendChars(chArr, i, i2);
            if (this.autoFlush) {
                flush();
            }
        }
    }

    public void setAutoFlush(boolean z) {
        this.autoFlush = z;
        // Turning autoFlush on pushes out any text already buffered; turning it off leaves the
        // buffer alone.
        if (z) {
            flush();
        }
    }

    public AbstractStream getStream() {
        return this.stream;
    }

    @Override
    public void write(String str) {
        int i;
        ensureOpen();
        if (str != null) {
            int length = str.length();
            int i3 = 0;
            // Same chunking as appendChars, but copying char by char from the string; a null
            // string writes nothing.
            while (length > 0) {
                int length2 = this.charBuffer.length - this.charCount;
                if (length2 == 0) {
                    flushCharBuffer();
                    length2 = this.charBuffer.length;
                }
                if (length2 > length) {
                    i = length;
                } else {
                    i = length2;
                }
                for (int i4 = 0; i4 < i; i4++) {
                    this.charBuffer[this.charCount + i4] = str.charAt(i4 + i3);
                }
                length -= i;
                i3 += i;
                this.charCount += i;
            }
        }
        if (this.autoFlush) {
            flush();
        }
    }
}
