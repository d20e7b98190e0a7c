/*
 * Maps a character to a glyph id through a list of code ranges, each holding a start, an end and a
 * base glyph id. readTable skips two 32-bit fields, copies a fixed 8192-byte block into data, then
 * reads a count and that many ranges. getCodeLength walks the ranges in stored order and returns
 * the base plus the character's offset into the first range that contains it, or 0 if none does.
 */
package app.forms.fonts.core;

import java.util.ArrayList;
import java.util.List;

public class CmapRangeTable extends CodePageMapper {
    CmapRangeTable(int platformId, int encodingId, CmapTableSet cmapTableSet) {
        super(platformId, encodingId, cmapTableSet);
    }

    @Override
    public int getCodeLength(char c) {
        for (int i = 0; i < this.ranges.length; i++) {
            long code = (long) c;
            if (code >= (this.ranges[i].start & 0xFFFFFFFFL) && code <= (this.ranges[i].end & 0xFFFFFFFFL)) {
                // Example: range 0x41 to 0x5A with base 10 maps 0x43 to 10 + (0x43 - 0x41) = 12.
                return (int) ((this.ranges[i].glyphBase & 0xFFFFFFFFL) + (code - (this.ranges[i].start & 0xFFFFFFFFL)));
            }
            // Ranges are ordered, so a code below the current range cannot match a later one
            if (code < (this.ranges[i].end & 0xFFFFFFFFL) && code < (this.ranges[i].start & 0xFFFFFFFFL)) {
                break;
            }
        }
        return 0;
    }

    @Override
    final void readTable(FontDataInput fontDataInput) {
        fontDataInput.readUnsignedInt();
        fontDataInput.readUnsignedInt();
        // The block length is fixed here and does not depend on the count read after it.
        this.data = new byte[8192];
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = fontDataInput.readUnsignedByte();
        }
        long count = fontDataInput.readUnsignedInt() & 0xFFFFFFFFL;
        List<RangeEntry> entries = new ArrayList<>();
        for (long j = 0; j < count; j++) {
            RangeEntry entry = new RangeEntry((byte)0);
            entry.start = fontDataInput.readUnsignedInt();
            entry.end = fontDataInput.readUnsignedInt();
            entry.glyphBase = fontDataInput.readUnsignedInt();
            entries.add(entry);
        }
        this.ranges = entries.toArray(new RangeEntry[0]);
        super.readTable(fontDataInput);
    }

    private byte[] data;
    private RangeEntry[] ranges;

    /**
     * Mutable holder for one range; the byte constructor only forwards to the private no-argument
     * one, which zeroes all three fields.
     */
    static final class RangeEntry {
        private RangeEntry() {
            this.glyphBase = 0;
            this.start = 0;
            this.end = 0;
        }

        RangeEntry(byte b) {
            this();
        }

        public long glyphBase;
        public long start;
        public long end;
    }
}
