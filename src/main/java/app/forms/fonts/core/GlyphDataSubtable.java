/*
 * Holds a font table as raw bytes and writes them back out unchanged. writeTable reads the table's
 * bytes from the input into extraData, and readTable, for tables that come from a font, copies
 * those bytes into a new buffer before padAndChecksum; otherwise the base class does the work.
 */
package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;

public class GlyphDataSubtable extends FontTable {

    GlyphDataSubtable(ParserFrame context, long newOffset, long newLength,
                      long newCompressedLength) {
        super(context, newOffset, newLength, newCompressedLength);
    }


    GlyphDataSubtable(TrueTypeFont fontTable, TrueTypeSubsetFont
        subsetFont) {
        super(fontTable, subsetFont);
    }


    @Override
    final void prepare(FontDataInput input) {
        super.prepare(input);
    }


    @Override
    final void writeTable(FontDataInput input) {
        super.writeTable(input);
        // The offset is masked so it is read as an unsigned 32-bit value.
        input.seek(this.getOffset() & 0xFFFFFFFFL);
        this.extraData = input.readBytes((int) this.getLength());
    }


    @Override
    final void readTable(byte[][] headers, long[] starts, long[] ends) {
        if (this.isFromFont()) {
            ByteBuffer2 result = new ByteBuffer2();
            try {
                BinaryWriter writer = new BinaryWriter(result, true);
                try {
                    byte[] data = this.extraData;
                    // With no captured bytes, padAndChecksum runs on the empty buffer.
                    if (data != null) {
                        writer.writeAll(data);
                    }

                    FontTable.padAndChecksum(writer, result, headers, starts,
                        ends);
                } finally {
                    writer.dispose();
                }
            } finally {
                result.dispose();
            }
        } else {
            super.readTable(headers, starts, ends);
        }
    }


    byte[] extraData;
}
