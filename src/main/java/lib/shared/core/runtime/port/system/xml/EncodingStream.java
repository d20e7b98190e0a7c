package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * A read-only byte stream over an XML source that finds the source's encoding before any text is
 * decoded: a byte order mark (UTF-8, UTF-16 little or big endian, which is then skipped), a
 * leading '<' in UTF-16 without a mark, or the encoding named in the XML declaration. The bytes
 * looked at are served again by the reads, so the declaration itself is still read as text.
 */
final class EncodingStream extends AbstractStream {
    /** UTF-8, the encoding of a source that names none. */
    static final Encoding defaultEncoding = Encoding.getUtf8Encoding();

    private final AbstractStream source;
    /**
     * 64 bytes covers the mark check; fill grows the array when the declaration scan needs more.
     */
    private byte[] buffer = new byte[64];
    private int bufferLength;
    private int bufferPos;
    /**
     * Stays UTF-8 when the start matches none of the cases below.
     */
    private Encoding detectedEncoding = defaultEncoding;

    EncodingStream(AbstractStream source) {
        this.source = source;
        bufferLength = 0;
        // A source shorter than four bytes gives -1 for the missing ones, which matches no case.
        fill(4);
        int b0 = byteAt(0), b1 = byteAt(1), b2 = byteAt(2);
        if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
            // The mark is skipped, so reads begin after it.
            bufferPos = 3;
        } else if (b0 == 0xFF && b1 == 0xFE) {
            detectedEncoding = Encoding.getUnicodeEncoding();
            bufferPos = 2;
        } else if (b0 == 0xFE && b1 == 0xFF) {
            detectedEncoding = Encoding.getBigEndianUnicodeEncoding();
            bufferPos = 2;
        } else if (b0 == '<' && b1 == 0) {
            detectedEncoding = Encoding.getUnicodeEncoding();
        } else if (b0 == 0 && b1 == '<') {
            detectedEncoding = Encoding.getBigEndianUnicodeEncoding();
        } else if (b0 == '<' && b1 == '?') {
            String name = declaredEncoding();
            if (name != null) {
                detectedEncoding = Encoding.getEncodingByName(name);
            }
        }
    }

    /** The encoding found at the start of the source (UTF-8 when nothing names another). */
    Encoding getDetectedEncoding() {
        return detectedEncoding;
    }

    /** -1 past the bytes read so far, else the byte at index i of the look-ahead buffer. */
    private int byteAt(int i) {
        // The mask gives 0..255, so 0xFF compares as 255 and only a missing byte gives -1.
        return i < bufferLength ? buffer[i] & 0xFF : -1;
    }

    /** Reads from the source until the buffer holds at least count bytes or the source ends. */
    private void fill(int count) {
        if (count > buffer.length) {
            // Doubling keeps one-byte-at-a-time growth cheap, e.g. the 65th byte grows 64 to 128.
            byte[] grown = new byte[Math.max(count, buffer.length * 2)];
            System.arraycopy(buffer, 0, grown, 0, bufferLength);
            buffer = grown;
        }
        while (bufferLength < count) {
            int n = source.readInto(buffer, bufferLength, count - bufferLength);
            // A source at its end leaves the buffer short; byteAt then gives -1 past it.
            if (n <= 0) {
                return;
            }
            bufferLength += n;
        }
    }

    /**
     * The value of the encoding pseudo-attribute of an XML declaration at the start, read as
     * ASCII up to "?>" (at most 1024 bytes); null when there is none.
     */
    private String declaredEncoding() {
        StringBuilder decl = new StringBuilder();
        // Each pass asks for one more byte; the scan stops at the first '>' or after 1024 bytes.
        for (int i = 0; i < 1024; i++) {
            fill(i + 1);
            int b = byteAt(i);
            // The source ended before any '>', so no name is taken.
            if (b < 0) {
                return null;
            }
            decl.append((char) b);
            if (b == '>') {
                break;
            }
        }
        String text = decl.toString();
        if (!text.startsWith("<?xml")) {
            return null;
        }
        int at = text.indexOf("encoding");
        if (at < 0) {
            return null;
        }
        int eq = text.indexOf('=', at);
        if (eq < 0) {
            return null;
        }
        int q = eq + 1;
        while (q < text.length() && XmlChars.isWhitespace(text.charAt(q))) {
            q++;
        }
        // The value must be quoted with ' or ", and the same quote closes it: encoding = 'UTF-16'
        // gives UTF-16.
        if (q >= text.length() || (text.charAt(q) != '"' && text.charAt(q) != '\'')) {
            return null;
        }
        int end = text.indexOf(text.charAt(q), q + 1);
        return end < 0 ? null : text.substring(q + 1, end);
    }

    @Override
    public int readInto(byte[] dest, int offset, int count) {
        // Look-ahead bytes are served first, from bufferPos, so a skipped mark is never returned;
        // only then is the source read.
        if (bufferPos < bufferLength) {
            int n = Math.min(count, bufferLength - bufferPos);
            System.arraycopy(buffer, bufferPos, dest, offset, n);
            bufferPos += n;
            return n;
        }
        return source.readInto(dest, offset, count);
    }

    @Override
    public void closeStream() {
        source.closeStream();
        super.closeStream();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public void write(byte[] bytes, int offset, int count) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
    }

    @Override
    public long getLength() {
        return source.getLength();
    }

    @Override
    public long getPosition() {
        // Bytes still in the buffer sit behind the source's own position.
        return source.getPosition() - (bufferLength - bufferPos);
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public void setLength(long value) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
    }

    @Override
    public void setPosition(long value) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
    }
}
