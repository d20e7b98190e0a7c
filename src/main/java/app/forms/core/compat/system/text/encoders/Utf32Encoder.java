/*
 * Writes each code point as four bytes, most significant first when bigEndian is set. A surrogate
 * pair is joined into one code point before writing, so it takes four bytes, not eight. encode
 * counts the bytes by scanning without writing or calling the fallback.
 */
package app.forms.core.compat.system.text.encoders;

import app.forms.runtime.compat.system.text.ComposableFont;
import app.forms.common.runtime.interop.system.core.CharCategory;

public class Utf32Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, ComposableFont fontProfile) {
        super(fontProfile);
        this.bigEndian = bigEndian;
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, boolean flush) {
        // Four bytes per code point, with a high-low pair counted once: D83D DE00 followed by 'A'
        // gives 8.
        int byteCount = 0;
        int charLimit = charIndex + charCount;
        while (charIndex < charLimit) {
            if (CharCategory.isSurrogate(chars[charIndex]) &&
                charIndex + 1 < chars.length &&
                CharCategory.isHighSurrogate(chars[charIndex]) &&
                CharCategory.isLowSurrogate(chars[charIndex + 1]))
            {
                charIndex++;
            }
            byteCount += 4;
            charIndex++;
        }
        return byteCount;
    }

    @Override
    protected int maxBytes(int charCount) {
        // One more char than requested covers a held-over high surrogate.
        return (charCount + 1) << 2;
    }

    @Override
    protected final void writeSurrogatePair(OutputBuffer buffer, char high, char low) {
        // D83D with DE00 gives 0x1F600, written 00 01 F6 00 big-endian.
        this.writeCodePoint(buffer, Character.toCodePoint(high, low));
    }

    @Override
    protected final void writeCodePoint(OutputBuffer buffer, int code) {
        byte b1, b2, b3, b4;
        if (this.bigEndian) {
            b1 = (byte)(code >> 24);
            b2 = (byte)(code >> 16);
            b3 = (byte)(code >> 8);
            b4 = (byte)code;
        }
        else {
            b1 = (byte)code;
            b2 = (byte)(code >> 8);
            b3 = (byte)(code >> 16);
            b4 = (byte)(code >> 24);
        }
        buffer.writeByte(b1);
        buffer.writeByte(b2);
        buffer.writeByte(b3);
        buffer.writeByte(b4);
    }
}
