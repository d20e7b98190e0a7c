/*
 * Reads a byte array one bit at a time, from the high bit down by default or from the low bit up
 * when reverse order is chosen. readBit loads the next byte only when the current one is used up,
 * and readBits builds an integer from successive readBit calls. seek jumps to a byte boundary and
 * resets the in-byte cursor, so the next read loads the byte at that position.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class BitReader {
    public BitReader(byte[] data) {
        this(data, false);
    }

    public BitReader(byte[] data, boolean reverseBitOrder) {
        app.forms.core.system.base.diagnostics.Assert.assertTrue(data != null);
        this.data = data;
        reverse = reverseBitOrder;
        // Starting at 0 (or 7 when reversed) puts the cursor just outside the byte, so the first
        // readBit loads data[0].
        posInByte = reverse ? 7 : 0;
    }

    // reads the requested number of bits, most significant first
    public final int readBits(int bitsAmount) {
        int res = 0;
        for (int i = bitsAmount - 1; i >= 0; i--) {
            // Each new bit enters at the bottom, so the first bit read ends up highest; for
            // example, bits 1, 0, 1 give 5, and a count of zero or less returns 0.
            res <<= 1;
            if (readBit()) {
                res |= 1;
            }
        }
        return res;
    }

    /**
     * This is the index of the next byte to load, so while a byte is partly read it already points
     * one past that byte.
     */
    public final int getPosition() {
        return pos;
    }

    public final boolean readBit() {
        if (reverse) {
            posInByte++;
            if (posInByte > 7) {
                currentByte = data[pos] & 0xFF;
                pos++;
                posInByte = 0;
            }
            // Both sides are masked to 0xFF because casting 1 << 7 to byte makes it negative.
            byte mask = ((byte) (1 << posInByte));
            return (currentByte & (mask & 0xFF)) == (mask & 0xFF);
        } else {
            posInByte--;
            if (posInByte < 0) {
                currentByte = data[pos] & 0xFF;
                pos++;
                posInByte = 7;
            }
            byte mask = ((byte) (1 << posInByte));
            return (currentByte & (mask & 0xFF)) == (mask & 0xFF);
        }
    }

    public final void seek(int position) {
        if (position < 0) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Position cannot be less than zero");
        }

        if (position > app.forms.common.runtime.interop.system.core.ArrayBase.asArray(data).getTotalLength()) {
            throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Position is out of data bounds");
        }

        pos = position;
        // Resetting the bit cursor makes the next readBit load data[position] before testing any
        // bit.
        posInByte = reverse ? 7 : 0;
    }

    /**
     * Index of the last bit taken from currentByte.
     */
    private int posInByte;
    private int currentByte;
    private int pos;
    private byte[] data;
    private boolean reverse;
}
