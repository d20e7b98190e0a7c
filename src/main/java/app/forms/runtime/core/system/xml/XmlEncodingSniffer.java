/*
 * Wraps a byte stream, works out its text encoding at construction, and then passes the source's
 * bytes on. The constructor reads up to six bytes into a buffer that readBufferedByte grows on
 * demand, and checks byte order marks and a leading declaration. It then sets bufferPos to decide
 * which sniffed bytes are replayed: a matched mark is mostly skipped, and otherwise reading
 * restarts at zero. read, readByte and canRead drain the buffer before going to the source, and
 * getPosition counts bytes read ahead as not yet read. Writing is refused, while length, flush and
 * close go straight to the source.
 */
package app.forms.runtime.core.system.xml;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.compat.system.text.Utf16Encoding;
import app.forms.runtime.compat.system.text.HmacFactory;
import app.forms.runtime.compat.system.text.DictInitializer;

import app.forms.lib.core.system.text.TextBuilder;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.runtime.platform.io.AbstractStream;

final class XmlEncodingSniffer extends AbstractStream
{
    /**
     * Kept when no mark or declaration selects another encoding, including when the source is
     * empty.
     */
    static Encoding defaultEncoding;
    private static Encoding utf16BeEncoding;
    private static Encoding utf16LeEncoding;
    private static Encoding utf8Encoding;
    /**
     * One instance, created when the class loads, is thrown for every malformed encoding
     * declaration.
     */
    private static LocatedSchemaException encodingError;
    private Encoding encoding;
    private AbstractStream source;
    /**
     * Valid sniffed data runs from index 0 to bufferLimit-1, and the next byte handed out is at
     * bufferPos.
     */
    private byte[] buffer;
    private int bufferLimit;
    private int bufferPos;
    
    static {
        encodingError = new LocatedSchemaException("invalid encoding specification.");
        XmlEncodingSniffer.defaultEncoding = new HmacFactory(false, true);
        XmlEncodingSniffer.utf8Encoding = new DictInitializer(true, false);
        XmlEncodingSniffer.utf16BeEncoding = new Utf16Encoding(true, false, true);
        XmlEncodingSniffer.utf16LeEncoding = new Utf16Encoding(false, false, true);
    }
    
    // Picks the encoding from a byte order mark or from the XML declaration at the start of the source.
    public XmlEncodingSniffer(final AbstractStream source) {
        this.buffer = new byte[6];
        this.source = source;
        this.encoding = XmlEncodingSniffer.defaultEncoding;
        // A result of -1 or 0 leaves nothing to sniff, so the default encoding stands.
        this.bufferLimit = source.read(this.buffer, 0, this.buffer.length);
        if (this.bufferLimit == -1 || this.bufferLimit == 0) {
            return;
        }
        final int first = this.readBufferedByte();
        switch (first) {
            case 0: {
                // Two leading zero bytes select utf8Encoding, a zero then any other byte selects
                // utf16BeEncoding; bufferPos is rewound so the sniffed bytes are replayed.
                if (this.readBufferedByte() == 0) {
                    this.encoding = XmlEncodingSniffer.utf8Encoding;
                    this.bufferPos = 0;
                    return;
                }
                this.encoding = XmlEncodingSniffer.utf16BeEncoding;
                this.bufferPos = 0;
                return;
            }
            case 60: {
                // After byte 60, a zero second byte selects UTF-32 if the third byte is also zero,
                // and the Unicode encoding otherwise.
                if (this.readBufferedByte() == 0) {
                    if (this.readBufferedByte() == 0) {
                        this.encoding = Encoding.getUtf32Encoding();
                    }
                    else {
                        this.encoding = Encoding.getUnicodeEncoding();
                    }
                }
                else if (this.bufferLimit >= 4 && "?xml".equals(this.peekString(1, 4))) {
                    this.bufferPos += 4;
                    int next = this.skipWhitespace();
                    if (next == 118) {
                        // Skip the version attribute up to its '0' and the closing quote.
                        while (next >= 0) {
                            next = this.readBufferedByte();
                            if (next == 48) {
                                this.readBufferedByte();
                                break;
                            }
                        }
                        next = this.skipWhitespace();
                    }
                    // An encoding name is read only when it directly follows the version or comes
                    // first; otherwise the encoding is left unchanged.
                    if (next == 101 && "ncoding".equals(this.peekString(this.bufferPos, 7))) {
                        this.bufferPos += 7;
                        if (this.skipWhitespace() != 61) {
                            throw XmlEncodingSniffer.encodingError;
                        }
                        // The next non-whitespace byte becomes the closing delimiter, whatever it
                        // is. The bytes up to its next occurrence form the name, and reaching the
                        // end of the source first is an error.
                        final int quote = this.skipWhitespace();
                        final app.forms.lib.core.system.text.TextBuilder nameBuilder = new app.forms.lib.core.system.text.TextBuilder();
                        while (true) {
                            final int value = this.readBufferedByte();
                            if (value == quote) {
                                break;
                            }
                            if (value < 0) {
                                throw XmlEncodingSniffer.encodingError;
                            }
                            nameBuilder.appendObject((char)value);
                        }
                        final String string = nameBuilder.toString();
                        // Names are checked before lookup, so getEncodingByName only receives
                        // strings of letters, digits, '.', '_' and '-' that begin with a letter.
                        if (!isValidEncodingName(string)) {
                            throw XmlEncodingSniffer.encodingError;
                        }
                        this.encoding = Encoding.getEncodingByName(string);
                    }
                }
                else if (this.bufferLimit >= 10 && "?xml".equals(Encoding.getUnicodeEncoding().decodeBytes(this.buffer, 2, 8))) {
                    this.encoding = Encoding.getUnicodeEncoding();
                }
                // Every outcome of this branch rewinds to 0, so the declaration itself is replayed
                // to the reader and not consumed by sniffing.
                this.bufferPos = 0;
                return;
            }
            case 239: {
                if (this.readBufferedByte() != 187) {
                    // No UTF-8 byte order mark: put 0xEF back before the current position.
                    this.buffer[--this.bufferPos] = -17;
                    return;
                }
                // A full three-byte mark returns with bufferPos at 3, so the mark is skipped and
                // the default encoding is kept. Two matching bytes followed by a different third
                // byte rewind to 0.
                if (this.readBufferedByte() == 191) {
                    return;
                }
                this.bufferPos = 0;
                return;
            }
            case 254: {
                // With the two-byte mark matched, bufferPos is left at 2, so the mark is not
                // replayed.
                if (this.readBufferedByte() == 255) {
                    this.encoding = Encoding.getBigEndianUnicodeEncoding();
                    return;
                }
                this.bufferPos = 0;
                return;
            }
            case 255: {
                if (this.readBufferedByte() == 254) {
                    this.encoding = Encoding.getUnicodeEncoding();
                    return;
                }
                this.bufferPos = 0;
                return;
            }
            default: {
                if (first == 0) {
                    this.encoding = XmlEncodingSniffer.utf16LeEncoding;
                }
                // Rewinding lets read and readByte return the sniffed bytes ahead of any bytes
                // from the source.
                this.bufferPos = 0;
                return;
            }
        }
    }
    
    /**
     * Returns the first byte that is not a tab, newline, carriage return or space. A -1 at the end
     * of the source also stops the loop, because (char)-1 is none of these.
     */
    private int skipWhitespace() {
        int value;
        do {
            value = this.readBufferedByte();
        } while ((char)value == '\t' || (char)value == '\n' || (char)value == '\r' || (char)value == ' ');
        return value;
    }
    
    // Returns the next buffered byte, doubling the buffer and refilling it from the source when it runs out.
    private int readBufferedByte() {
        if (this.bufferLimit > this.bufferPos) {
            return this.buffer[this.bufferPos++] & 0xFF;
        }
        // The request size is the old length and bufferLimit never exceeds it, so the read always
        // fits: a full 6-byte buffer becomes 12 and takes up to 6 bytes at index 6. On -1 or 0 the
        // old buffer is kept and -1 is returned.
        final byte[] buffer = new byte[this.buffer.length << 1];
        System.arraycopy(this.buffer, 0, buffer, 0, this.bufferLimit);
        final int read = this.source.read(buffer, this.bufferLimit, this.buffer.length);
        if (read == -1 || read == 0) {
            return -1;
        }
        this.bufferLimit += read;
        this.buffer = buffer;
        return buffer[this.bufferPos++] & 0xFF;
    }
    
    /**
     * Makes sure indices offset to offset+length-1 are buffered, reading more if needed, then
     * restores bufferPos and decodes them as ASCII. It returns null if the source ends first,
     * which equals treats as a mismatch.
     */
    private String peekString(final int offset, final int length) {
        final int savedPos = this.bufferPos;
        while (this.bufferPos < offset + length) {
            if (this.readBufferedByte() < 0) {
                return null;
            }
        }
        this.bufferPos = savedPos;
        return Encoding.getAscii().decodeBytes(this.buffer, offset, length);
    }
    
    @Override
    public final void setLength(final long value) {
        this.source.setLength(value);
    }
    
    @Override
    public final void setPosition(final long position) {
        // Positions inside the buffered range only move bufferPos; larger positions are passed to
        // the source reduced by bufferLimit.
        if (position < this.bufferLimit) {
            this.bufferPos = (int)position;
            return;
        }
        this.source.setPosition(position - this.bufferLimit);
    }
    
    @Override
    public final void flush() {
        this.source.flush();
    }
    
    @Override
    public final boolean canWrite() {
        return false;
    }
    
    @Override
    public final void write(final byte[] bytes, final int offset, final int count) {
        throw new NotSupportedException();
    }
    
    @Override
    public final int readByte() {
        if (this.bufferLimit > this.bufferPos) {
            return this.buffer[this.bufferPos++] & 0xFF;
        }
        // Once the buffer is drained, each byte comes straight from the source.
        return this.source.readByte();
    }
    
    @Override
    public final long seek(final long offset, final int origin) {
        final int remaining = this.bufferLimit - this.bufferPos;
        if (origin == 1) {
            if (offset < remaining) {
                return this.buffer[(int)(this.bufferPos + offset)] & 0xFF;
            }
            return this.source.seek(offset - remaining, origin);
        }
        else {
            return this.source.seek(offset, origin);
        }
    }
    
    @Override
    public final boolean canSeek() {
        return false;
    }
    
    @Override
    public final long getPosition() {
        // Subtracts the bytes read ahead and adds those already handed out. A source at 6 with
        // bufferPos 2 reports 2, and once the buffer is drained the source position is reported
        // unchanged.
        return this.source.getPosition() - this.bufferLimit + this.bufferPos;
    }
    
    @Override
    public final long getLength() {
        return this.source.getLength();
    }
    
    @Override
    public final boolean canRead() {
        // Buffered bytes count as readable even if the source reports otherwise.
        if (this.bufferLimit > this.bufferPos) {
            return true;
        }
        return this.source.canRead();
    }
    
    @Override
    public final int read(final byte[] bytes, final int offset, int count) {
        // Requests beyond the buffer drain it first and then read the rest from the source; if the
        // source returns -1 the total is the buffered count, or -1 when nothing was buffered.
        if (count <= this.bufferLimit - this.bufferPos) {
            System.arraycopy(this.buffer, this.bufferPos, bytes, offset, count);
            this.bufferPos += count;
        }
        else {
            final int buffered = this.bufferLimit - this.bufferPos;
            if (this.bufferLimit > this.bufferPos) {
                System.arraycopy(this.buffer, this.bufferPos, bytes, offset, buffered);
                this.bufferPos += buffered;
            }
            final int read = this.source.read(bytes, offset + buffered, count - buffered);
            // For example, with 3 bytes buffered and a request of 10, the source is asked for 7;
            // if it returns 5, the result is 8.
            count = read < 0 && buffered > 0 ? buffered : buffered + read;
        }
        return count;
    }
    
    /**
     * Set by the constructor and never changed afterwards, so it is valid as soon as the object
     * exists.
     */
    public final Encoding getEncoding() {
        return this.encoding;
    }
    
    @Override
    public final void close() {
        this.source.close();
    }

    /** An IANA encoding name: a letter, then letters, digits, '.', '_' or '-'. */
    private static boolean isValidEncodingName(final String name) {
        if (name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            final boolean letter = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
            // So "UTF-8" passes, while "8bit", "-x" or a name containing a space fails.
            if (!letter && (i == 0 || !((c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-'))) {
                return false;
            }
        }
        return true;
    }
}
