/*
 * Reads characters from an AbstractStream by decoding its bytes in chunks through an Encoding's
 * decoder. fillBuffer reads up to 1024 bytes and decodes them into charBuffer, and read, peek,
 * readBlock and readToEnd consume that buffer between charPos and charCount, refilling it when it
 * runs dry. Each read method checks the stream field first, so once disposeResources clears it,
 * any further read throws ObjectDisposedException.
 */
package app.forms.runtime.core.system.xml;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.port.system.core.io.TextReader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;

class StreamReader extends TextReader {
    public final Encoding getConverter() {
        return converter;
    }

    @Override
    public
    int readBlock(char[] dest_buffer, int index, int count) {
        int num3;
        if (stream == null) {
            throw new ObjectDisposedException("StreamReader",
                    "Cannot read from a closed StreamReader");
        }
        if (dest_buffer == null) {
            throw new ArgumentNullException("dest_buffer");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "< 0");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "< 0");
        }
        // Written as index > length - count so that index + count cannot overflow; for example
        // length 10, index 8, count 3 fails because 8 > 7.
        if (index > (dest_buffer.length - count)) {
            throw new ArgumentException("index + count > dest_buffer.Length");
        }
        int done = 0;
        // The body runs only once, so a call returns at most what one buffer fill holds, which may
        // be fewer than count; 0 means end of stream.
        for (boolean flag = false; !flag; flag = true) {
            if ((charPos >= charCount) && (fillBuffer() == 0)) {
                break;
            }
            int num4 = Math.min(charCount - charPos, count);
            ArrayBase.copyRange(ArrayBase.asArray(charBuffer), charPos, ArrayBase.asArray(dest_buffer),
                    index + done, num4);
            charPos += num4;
            done += num4;
            count -= num4;
        }
        return done;
    }

    @Override
    public
    int peek() {
        if (stream == null) {
            throw new ObjectDisposedException("StreamReader",
                    "Cannot read from a closed StreamReader");
        }
        // Once the last byte read came back short, endReached lets peek report the end without
        // reading the stream again; peek consumes nothing.
        if ((charPos >= charCount) && (endReached || (fillBuffer() == 0))) {
            return -1;
        }
        return charBuffer[charPos];
    }

    @Override
    public
    String readToEnd() {
        if (stream == null) {
            throw new ObjectDisposedException("StreamReader",
                    "Cannot read from a closed StreamReader");
        }
        TextBuilder sb = new TextBuilder();
        int bufsize = charBuffer.length;
        for (char[] buf = new char[bufsize]; ; ) {
            // Chunks match the char buffer size, and the loop stops at the first 0 from readBlock.
            int n = readBlock(buf, 0, bufsize);
            if (n == 0) {
                break;
            }
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    @Override
    public
    int read() {
        if (stream == null) {
            throw new ObjectDisposedException("StreamReader",
                    "Cannot read from a closed StreamReader");
        }
        if ((charPos >= charCount) && (fillBuffer() == 0)) {
            return -1;
        }
        return charBuffer[charPos++];
    }

    private
    int fillBuffer() {
        charPos = 0;
        charCount = 0;
        int n;
        do {
            int count = stream.read(byteBuffer, 0, byteBufferSize);
            if (count == 0) {
                return 0;
            }
            // A short read marks the stream as ending, which peek relies on.
            endReached = count < byteBufferSize;
            n = charCount + converterState.getChars(byteBuffer, 0, count, charBuffer, 0);
            charCount = n;
        } while (n == 0);
        return n;
    }

    @Override
    protected
    void disposeResources(boolean z) {
        // The stream is closed only when z is true, but every reference is cleared either way.
        if (z && (stream != null)) {
            stream.close();
        }
        byteBuffer = null;
        charBuffer = null;
        converter = null;
        converterState = null;
        stream = null;
        super.disposeResources(z);
    }

    public
    StreamReader(AbstractStream s, Encoding e) {
        stream = s;
        byteBufferSize = 0x400;
        byteBuffer = new byte[byteBufferSize];
        converter = e;
        converterState = e.createDecoder();
        // The char capacity comes from the encoding's getMaxByteCount for 1024, and readToEnd
        // reuses that size for its chunks.
        charBuffer = new char[e.getMaxByteCount(1024)];
        charPos = charCount = 0;
    }

    private AbstractStream stream;
    private Encoding converter;
    private byte[] byteBuffer;
    private char[] charBuffer;
    private int byteBufferSize;
    private int charCount;
    private int charPos;
    private ByteDecoder converterState;
    private boolean endReached;
}
