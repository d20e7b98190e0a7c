package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;

/**
 * The font's the control value table (cvt): the values the hinting instructions read. The table is not parsed: its bytes are read whole and written back unchanged.
 */
public class Strings extends FontTable {
    /**
     * Two bytes per control value, big-endian. Null until writeTable reads the file or create
     * stores copied bytes.
     */
    byte[] data;

    Strings(ParserFrame source, long tag, long offset, long length) {
        super(source, tag, offset, length);
    }

    Strings(TrueTypeFont font, TrueTypeSubsetFont subset) {
        super(font, subset);
    }

    /** The index-th control value: a signed 16-bit big-endian FWORD. */
    final short hintAt(int index) {
        // Value i covers bytes 2i and 2i+1, so index 3 reads bytes 6 and 7. An index at or past
        // half the array length throws ArrayIndexOutOfBoundsException.
        return (short) (((data[2 * index] & 0xFF) << 8) | (data[2 * index + 1] & 0xFF));
    }

    /** Sets the index-th control value (the instructions' WCVTP and WCVTF write it). */
    final void setHintAt(int index, short value) {
        // The high byte goes first. The cast in the next line keeps only the low eight bits.
        data[2 * index] = (byte) (value >> 8);
        data[2 * index + 1] = (byte) value;
    }

    @Override
    final void writeTable(FontDataInput input) {
        super.writeTable(input);
        // A table built for a subset has no file to read; its bytes are set by the subsetter.
        if (input == null)
            return;
        input.seek(getOffset() & 0xFFFFFFFFL);
        data = input.readBytes((int) getLength());
    }

    /** A table built for a subset writes the bytes given to it; one read from a file is copied. */
    @Override
    final void readTable(byte[][] outBuffer, long[] outOffset, long[] outLength) {
        if (!isFromFont()) {
            super.readTable(outBuffer, outOffset, outLength);
            return;
        }
        ByteBuffer2 ms = new ByteBuffer2();
        try {
            BinaryWriter writer = new BinaryWriter(ms, true);
            try {
                // When no bytes were ever read, nothing is written before padAndChecksum.
                if (data != null)
                    writer.writeAll(data);
                FontTable.padAndChecksum(writer, ms, outBuffer, outOffset, outLength);
            } finally {
                writer.dispose();
            }
        } finally {
            ms.dispose();
        }
    }
}
