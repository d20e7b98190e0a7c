/*
 * Handles the glyph offset table: writeTable reads numGlyphs + 1 offsets from the font, as 32-bit
 * values or as halved 16-bit values depending on the head table's index-to-location format, and
 * readTable encodes that list back the same way into a buffer passed to padAndChecksum. getOffsets
 * calls ensureWritten before returning the list.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

public class SimpleGlyph extends FontTable {
    private LongList points;

    SimpleGlyph(ParserFrame outer, long length, long offset, long tableType) {
        super(outer, length, offset, tableType);
    }

    SimpleGlyph(TrueTypeFont font, TrueTypeSubsetFont parent) {
        super(font, parent);
    }

    @Override
    final void prepare(FontDataInput in) {
        super.prepare(in);
    }

    LongList getOffsets() {
        this.ensureWritten();
        return this.points;
    }

    @Override
    final void writeTable(FontDataInput in) {
        super.writeTable(in);
        if (!this.isFromFont()) {
            in.seek(this.getOffset() & 0xFFFFFFFFL);
            int numGlyphs = this.getContext().getMaxp().getNumGlyphs() & 0xFFFF;
            short format = this.getContext().getHead().getIndexToLocFormat();
            // The table has one entry more than there are glyphs, so 3 glyphs need 4 offsets.
            int numOffsets = numGlyphs + 1;
            this.points = new LongList(numOffsets);
            if (format != 0) {
                for (int i = 0; i < numOffsets; ++i) {
                    this.points.add(in.readUnsignedInt());
                }
            } else {
                // short offsets are stored halved
                for (int i = 0; i < numOffsets; ++i) {
                    // Doubling restores the byte offset, so a stored 0x0010 gives 32.
                    this.points.add((in.readUnsignedShort() & 0xFFFF & 0xFFFFFFFFL) << 1);
                }
            }
        } else {
            // Capacity 1 but no values, so readTable then encodes no offsets.
            this.points = new LongList(1);
        }
    }

    @Override
    final void readTable(byte[][] data, long[] offset, long[] size) {
        // Only a table not marked as from the font runs the base readTable; the offset encoding
        // below runs either way.
        if (!this.isFromFont()) {
            super.readTable(data, offset, size);
        }
        ByteBuffer2 buffer = new ByteBuffer2();
        BinaryWriter out = new BinaryWriter(buffer, true);
        try {
            // Format 1 writes each offset as 32 bits, format 0 writes it halved as 16 bits, and
            // any other format writes nothing for that entry.
            for (int i = 0; i < this.getOffsets().size(); ++i) {
                short format = this.getContext().getHead().getIndexToLocFormat();
                if (format != 0) {
                    if (format != 1) continue;
                    out.writeInt32((int)this.getOffsets().get(i));
                    continue;
                }
                // Halving reverses the doubling in writeTable, so 32 is written as 16.
                out.writeShort((short)(int)((this.getOffsets().get(i) & 0xFFFFFFFFL) / 2L));
            }
            // The finally block disposes out after this call, even if it throws.
            FontTable.padAndChecksum(out, buffer, data, offset, size);
        }
        finally {
            out.dispose();
        }
    }

    static final class LongList {
        private ResizableList<Long> values;

        LongList(int initialCapacity) {
            this.values = new ResizableList<>(initialCapacity);
        }

        public final int size() {
            return this.values.size();
        }

        public final void clear(int index) {
            this.values.add4(0L);
        }

        public final void add(long value) {
            this.values.add4(value);
        }

        public final long get(int index) {
            return (Long)this.values.getElement(index);
        }

        public final void set(int index, long value) {
            this.values.setAt(index, value);
        }
    }
}
