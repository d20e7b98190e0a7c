package app.forms.fonts.core;

import app.forms.core.internal.platform.system.io.ByteBuffer2;
import java.util.Map;
import java.util.TreeMap;

/**
 * Saves a TrueType font (TrueTypeSubsetFont, and its subsets CachedFont) as an sfnt file: the
 * offset table, the table directory sorted by tag, then each table's bytes padded to four bytes,
 * with the head table's checkSumAdjustment set so the whole file sums to 0xB1B0AFBA.
 */
final class TrueTypeFontSaver extends FontSaver {

    @Override
    public final void save() {
        TrueTypeFont tables = ((TrueTypeSubsetFont) stream).getTables3();
        TreeMap<String, FontTable> present = new TreeMap<String, FontTable>();
        put(present, "head", tables.getHead());
        put(present, "hhea", tables.getHhea());
        put(present, "maxp", tables.getMaxp());
        put(present, "OS/2", tables.getOs2());
        put(present, "hmtx", tables.getHmtx());
        put(present, "cmap", tables.getCmap());
        put(present, "loca", tables.getLoca());
        put(present, "glyf", tables.getGlyf());
        put(present, "name", tables.getName());
        put(present, "post", tables.getPost());
        put(present, "cvt ", tables.getCvt());
        put(present, "fpgm", tables.getFpgm());
        put(present, "prep", tables.getPrep());
        put(present, "kern", tables.getKern());
        put(present, "CFF ", tables.getCff());
        put(present, "GDEF", tables.getGdef());
        put(present, "GSUB", tables.getGsub());
        put(present, "GPOS", tables.getGpos());

        int count = present.size();
        byte[][] data = new byte[count][];
        long[] lengths = new long[count];
        long[] checksums = new long[count];
        int headIndex = -1;
        int i = 0;
        for (Map.Entry<String, FontTable> entry : present.entrySet()) {
            FontTable table = entry.getValue();
            table.ensureWritten();
            byte[][] bytes = new byte[1][];
            long[] length = new long[1];
            long[] checksum = new long[1];
            table.readTable(bytes, length, checksum);
            data[i] = bytes[0];
            lengths[i] = length[0];
            checksums[i] = checksum[0];
            if ("head".equals(entry.getKey()) && data[i].length >= 12) {
                // checkSumAdjustment is summed as 0 and set once the file is complete
                data[i][8] = data[i][9] = data[i][10] = data[i][11] = 0;
                checksums[i] = FontTable.calcChecksum(data[i]);
                headIndex = i;
            }
            i++;
        }

        int entrySelector = 0;
        while ((2 << entrySelector) <= count) {
            entrySelector++;
        }
        int searchRange = (1 << entrySelector) * 16;
        byte[] directory = new byte[12 + 16 * count];
        BufferWriter header = new BufferWriter(directory);
        header.writeUInt(present.containsKey("CFF ") && tables.getGlyf() == null ? 0x4F54544FL : 0x00010000L);
        header.writeUShort(count);
        header.writeUShort(searchRange);
        header.writeUShort(entrySelector);
        header.writeUShort(count * 16 - searchRange);
        long offset = 12 + 16 * count;
        i = 0;
        for (String tag : present.keySet()) {
            for (int k = 0; k < 4; k++) {
                header.writeByte((byte) (k < tag.length() ? tag.charAt(k) : ' '));
            }
            header.writeUInt(checksums[i]);
            header.writeUInt(offset);
            header.writeUInt(lengths[i]);
            offset += data[i].length;
            i++;
        }

        if (headIndex >= 0) {
            long sum = FontTable.calcChecksum(directory);
            for (long checksum : checksums) {
                sum += checksum;
            }
            long adjustment = (0xB1B0AFBAL - sum) & 0xFFFFFFFFL;
            data[headIndex][8] = (byte) (adjustment >> 24);
            data[headIndex][9] = (byte) (adjustment >> 16);
            data[headIndex][10] = (byte) (adjustment >> 8);
            data[headIndex][11] = (byte) adjustment;
        }

        file.write(directory, 0, directory.length);
        for (byte[] bytes : data) {
            file.write(bytes, 0, bytes.length);
        }
    }

    private static void put(TreeMap<String, FontTable> present, String tag, FontTable table) {
        if (table != null) {
            present.put(tag, table);
        }
    }
}
