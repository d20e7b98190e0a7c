/*
 * Value record holding one 16-bit value that is written and read as two bytes at a given offset.
 */
package app.forms.imaging.fileformats.internal.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

public abstract class ShortType extends ValueType {
    protected short value;

    protected ShortType() {
    }

    protected ShortType(int value) {
        // Casting keeps only the low 16 bits, so 70000 is stored as 4464.
        this.value = (short) value;
    }

    @Override
    public int readChunk(byte[] array, final int remaining) {
        // Writes at the given position and returns the position just past the two bytes.
        ByteCodec.putShort(array, remaining, this.value);
        return remaining+2;
    }

    @Override
    public int getDataSize() { return 2; }

    @Override
    public int getRemaining() { return 0; } //nothing remains.

    @Override
    public void read(byte[] array, final int offset, int length) throws ImagingException, IOException {
        this.value = ByteCodec.readShort(array, offset);
    }

    public short getValue() {
        return this.value;
    }
}
