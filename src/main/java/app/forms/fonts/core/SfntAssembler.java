package app.forms.fonts.core;

import java.util.Map;
import java.util.SortedMap;

/**
 * Lays out an sfnt (TrueType or OpenType) file from its tables: the offset table, the table
 * directory sorted by tag, then each table padded to four bytes, with the head table's
 * checkSumAdjustment set so that the whole file sums to 0xB1B0AFBA.
 */
public final class SfntAssembler {
    private SfntAssembler() {
    }

    /**
     * The file holding the given tables (unpadded), keyed by their four-character tags; the
     * arrays are not changed. A font with CFF outlines and no glyf table is marked 'OTTO'.
     */
    public static byte[] assemble(SortedMap<String, byte[]> tables) {
        int count = tables.size();
        int entrySelector = 0;
        // Finds the largest power of two not above count: 10 tables give entrySelector 3,
        // searchRange 128 and rangeShift 160 - 128 = 32.
        while ((2 << entrySelector) <= count) {
            entrySelector++;
        }
        int searchRange = (1 << entrySelector) * 16;
        // A 12-byte offset table plus a 16-byte directory entry per table.
        long size = 12 + 16L * count;
        for (byte[] table : tables.values()) {
            // Each table is rounded up to four bytes: 13 bytes take 16.
            size += (table.length + 3) & ~3;
        }
        byte[] file = new byte[(int) size];
        BufferWriter out = new BufferWriter(file);
        // 0x4F54544F is the ASCII of "OTTO".
        out.writeUInt(tables.containsKey("CFF ") && !tables.containsKey("glyf") ? 0x4F54544FL : 0x00010000L);
        out.writeUShort(count);
        out.writeUShort(searchRange);
        out.writeUShort(entrySelector);
        out.writeUShort(count * 16 - searchRange);

        int offset = 12 + 16 * count;
        int headOffset = -1;
        // The directory entries and the table data both follow the map's iteration order.
        for (Map.Entry<String, byte[]> entry : tables.entrySet()) {
            String tag = entry.getKey();
            byte[] table = entry.getValue();
            // The table is copied, so zeroing the head field and padding never touch the caller's
            // array.
            byte[] padded = new byte[(table.length + 3) & ~3];
            System.arraycopy(table, 0, padded, 0, table.length);
            // A head table shorter than 12 bytes has no field to adjust, and the file then gets no
            // adjustment.
            if ("head".equals(tag) && padded.length >= 12) {
                // checkSumAdjustment is summed as 0 and set once the file is complete
                padded[8] = padded[9] = padded[10] = padded[11] = 0;
                headOffset = offset;
            }
            for (int k = 0; k < 4; k++) {
                // Tags shorter than four characters are padded with spaces; characters past the
                // fourth are dropped.
                out.writeByte((byte) (k < tag.length() ? tag.charAt(k) : ' '));
            }
            out.writeUInt(FontTable.calcChecksum(padded));
            out.writeUInt(offset);
            // The directory records the unpadded length, while the checksum covers the padded
            // bytes.
            out.writeUInt(table.length);
            System.arraycopy(padded, 0, file, offset, padded.length);
            offset += padded.length;
        }
        if (headOffset >= 0) {
            // The file was summed with the field still zero, and the field sits on a four-byte
            // boundary, so adding the adjustment brings the sum to exactly 0xB1B0AFBA.
            long adjustment = (0xB1B0AFBAL - FontTable.calcChecksum(file)) & 0xFFFFFFFFL;
            out.seek(headOffset + 8);
            out.writeUInt(adjustment);
        }
        return file;
    }
}
