/*
 * Wraps a ByteReader with helpers that read unsigned bytes and shorts, packed big-endian integer
 * arrays and directory entries, all from the same underlying input.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.internal.base.fonts.ByteReader;

/// FontReader implements reader.
public class FontReader {

    public FontReader(ByteReader input) {
        this.input = input;
    }

    public final int readUShort() {
        return input.readUnsignedShort();
    }

    public final short readUByte() {
        return (short) (input.readByte() & 0xFF);
    }

    /**
     * Reads length values of sz bytes each, most significant byte first; for sz 2 and bytes 0x01
     * 0x02 the value becomes 0x01, is shifted to 0x100, then ORs in 0x02 to give 0x102.
     */
    public final int[] readUIntArray(short sz, int length) {

        int[] array = new int[length];

        byte[] b = input.readBytes(sz * length);
        for (int i = 0; i < length; i++) {

            for (int j = 0; j < sz; j++) {

                array[i] |= (((int) b[i * sz + j]) & 0xFF);

                // The shift is skipped after the last byte so the value is not moved one byte too
                // far.
                if ((sz - j - 1) > 0) {
                    array[i] <<= 8;
                }
            }
        }
        return array;
    }

    public final ByteReader getInput() {
        return input;
    }

    public final short readByteValue() {
        return (short) (input.readByte() & 0xFF);
    }

    public final SubtableData readDirectory() {
        return new SubtableData(this);
    }

    private final ByteReader input;
}
