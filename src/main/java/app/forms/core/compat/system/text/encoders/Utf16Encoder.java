/*
 * Writes each UTF-16 unit as two bytes, high byte first when bigEndian is set, and writes a
 * surrogate pair as its two units unchanged.
 */
package app.forms.core.compat.system.text.encoders;

import app.forms.runtime.compat.system.text.ComposableFont;

public class Utf16Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf16Encoder(boolean bigEndian, ComposableFont fontProfile) {
        super(fontProfile);
        this.bigEndian = bigEndian;
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counts two bytes per char without encoding, e.g. 5 chars give 10.
        return charCount << 1;
    }

    @Override
    protected int maxBytes(int charCount) {
        // The extra char leaves room for a high surrogate held over from the previous call.
        return (charCount + 1) << 1;
    }

    @Override
    protected final void writeSurrogatePair(OutputBuffer buffer, char high, char low) {
        this.writeCodePoint(buffer, high);
        this.writeCodePoint(buffer, low);
    }

    @Override
    protected final void writeCodePoint(OutputBuffer buffer, int code) {
        // The byte casts keep the low 8 bits: 0x20AC gives 20 AC big-endian and AC 20
        // little-endian.
        byte b1, b2;
        if (this.bigEndian) {
            b1 = (byte)(code >> 8);
            b2 = (byte)code;
        }
        else {
            b1 = (byte)code;
            b2 = (byte)(code >> 8);
        }
        buffer.writeByte(b1);
        buffer.writeByte(b2);
    }
}
