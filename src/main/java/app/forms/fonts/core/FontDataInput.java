/*
 * Reads big-endian font data from the stream the given font supplies: unsigned and signed
 * integers, 16.16 and 2.14 fixed-point numbers, four-byte tags, dates and encoded strings. Each
 * read advances the shared stream position, so callers seek to a table's offset and then read its
 * fields in order. The integer, tag and date reads raise EndOfStreamException when fewer bytes
 * arrive than they need. dispose closes the stream only when the font reports that it owns it.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.internal.platform.system.io.EndOfStreamException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.compat.system.text.Encoding;

final class FontDataInput implements Disposable2 {
    private AbstractStream source;
    private AbstractFont context;

    public FontDataInput(AbstractFont font) {
        this.source = font.getFontStream();
        this.context = font;
    }

    public final void seek(long offset) {
        this.source.seek(offset, 0);
    }

    public final long position() {
        return this.source.getPosition();
    }

    public final long length() {
        return this.source.getLength();
    }

    /**
     * Java evaluates the arguments left to right, so this consumes one 32-bit value followed by
     * four unsigned 16-bit values, 12 bytes in all.
     */
    public final ClassRecord readHeader() {
        return new ClassRecord(this.readUnsignedInt(), this.readUnsignedShort(), this.readUnsignedShort(), this.readUnsignedShort(), this.readUnsignedShort());
    }

    /**
     * With allowPartial false, reading fewer than byteCount bytes raises EndOfStreamException;
     * with it true, bytes never read stay zero in the buffer. A byteCount of zero skips the read
     * and decodes an empty array.
     */
    public final String readString(int byteCount, String encoding, boolean allowPartial) {
        int numBytesRead;
        byte[] data = new byte[byteCount];
        if (byteCount != 0) {
            numBytesRead = this.source.readInto(data, 0, byteCount);
            if (!allowPartial && (numBytesRead == 0 || numBytesRead < byteCount)) {
                throw new EndOfStreamException();
            }
        }
        if ("big5".equals(encoding)) {
            // zero bytes are dropped before decoding
            byte[] indices = new byte[byteCount];
            // numBytesRead is reused as the count of kept bytes, so bytes A4 00 40 are decoded as
            // the two bytes A4 40.
            numBytesRead = 0;
            for (int i = 0; i < byteCount; ++i) {
                byte byteVal = data[i];
                if (byteVal == 0) continue;
                indices[numBytesRead] = byteVal;
                ++numBytesRead;
            }
            return Encoding.getEncodingByName(encoding).decodeBytes(indices, 0, numBytesRead);
        }
        return Encoding.getEncodingByName(encoding).getString(data);
    }

    public final String readStringDefault(int byteCount, String encoding) {
        return this.readString(byteCount, encoding, false);
    }

    public final int readUnsignedShortValue() {
        return this.readUnsignedShort();
    }

    public final float readFixed() {
        // The signed high word is the integer part and the unsigned low word the fraction: 0x0001
        // then 0x8000 gives 1 + 32768/65536 = 1.5.
        return (float)this.readShort() + (this.readUnsignedShort() & 0xFFFF) / 65536.0f;
    }

    public final double readF2Dot14() {
        short shortValue = this.readShort();
        // The arithmetic shift keeps the sign in the top two bits: 0x7000 gives 1 + 0x3000/16384 =
        // 1.75, and 0xC000 gives -1 + 0 = -1.0.
        return (double)(shortValue >> 14) + (double)(shortValue & 0x3FFF) / 16384.0;
    }

    public final DateTime readDate(boolean unused) {
        byte[] indices = new byte[8];
        int bytesRead = this.source.readInto(indices, 0, 8);
        if (bytesRead == 0 || bytesRead < 8) {
            throw new EndOfStreamException();
        }
        // Each byte is widened to long before shifting, so the upper four bytes are not lost to
        // int overflow.
        long intVal = ((long)(indices[0] & 0xFF) << 56) + ((long)(indices[1] & 0xFF) << 48) + ((long)(indices[2] & 0xFF) << 40) + ((long)(indices[3] & 0xFF) << 32) + ((long)(indices[4] & 0xFF) << 24) + ((long)(indices[5] & 0xFF) << 16) + ((long)(indices[6] & 0xFF) << 8) + (long)(indices[7] & 0xFF);
        // seconds counted from 1904-01-01
        DateTime result = new DateTime(1904, 1, 1);
        try {
            (result.addSeconds((double)intVal)).copyTo(result);
        }
        catch (ArgumentOutOfRangeException tmpException) {
            // an out-of-range value leaves the epoch date
        }
        return result;
    }

    public final String readTag(int tag) {
        byte[] indices = new byte[4];
        // The tag parameter is overwritten with the byte count, so its incoming value plays no
        // part.
        tag = this.source.readInto(indices, 0, 4);
        if (tag == 0 || tag < 4) {
            throw new EndOfStreamException();
        }
        return Encoding.getAscii().getString(indices);
    }

    /**
     * Returns a Java signed byte, so callers mask with 0xFF to get 0 to 255.
     */
    public final byte readUnsignedByte() {
        int byteValue = this.source.readByte();
        if (byteValue < 0) {
            throw new EndOfStreamException();
        }
        return (byte)byteValue;
    }

    @Override
    public final void dispose() {
        if (this.context.ownsStream()) {
            this.source.closeStream();
        }
    }

    public final int readUnsignedShort() {
        byte[] data = new byte[2];
        int bytesRead = this.source.readInto(data, 0, 2);
        if (bytesRead == 0 || bytesRead < 2) {
            throw new EndOfStreamException();
        }
        return ((data[0] & 0xFF) << 8) + (data[1] & 0xFF);
    }

    public final long readUnsignedInt() {
        byte[] indices = new byte[4];
        int bytesRead = this.source.readInto(indices, 0, 4);
        if (bytesRead == 0 || bytesRead < 4) {
            throw new EndOfStreamException();
        }
        // The sum is formed in int, where a first byte of 0x80 or more goes negative; masking the
        // whole sum with 0xFFFFFFFFL restores the unsigned value, e.g. FF FF FF FE gives
        // 4294967294.
        return ((indices[0] & 0xFF) << 24) + ((indices[1] & 0xFF) << 16) + ((indices[2] & 0xFF) << 8) + (indices[3] & 0xFF) & 0xFFFFFFFFL;
    }

    public final byte readSignedByte() {
        int value = this.readUnsignedByte() & 0xFF;
        if (value >= 127) {
            value -= 256;
        }
        return (byte)value;
    }

    public final void readFully(int length, byte[] buffer, int unusedArgument) {
        if (this.source.readInto(buffer, 0, length) == -1) {
            throw new EndOfStreamException();
        }
    }

    public final short readShort() {
        // The cast reinterprets 32768 to 65535 as negative, e.g. 0xFFFF becomes -1.
        return (short)(this.readUnsignedShort() & 65535);
    }

    public final byte[] readBytes(int length) {
        byte[] result = new byte[length];
        this.readFully(length, result, 0);
        return result;
    }

    public final short readFWord() {
        return this.readShort();
    }

    public final byte readByte() {
        int x = this.source.readByte();
        if (x == -1) {
            throw new EndOfStreamException();
        }
        return (byte)x;
    }
}
