/*
 * Rebuilds a complete sfnt font file from a table-directory block and two further blocks that
 * GlyphDecoder uses to rebuild glyph outlines. build slices each directory entry into its own
 * table and decodes cvt, VDMX, hmtx, hdmx, glyf and loca. It then pushes the glyph statistics back
 * into head, maxp and hhea. Next it lays the tables out in a fixed preferred order, each padded to
 * four bytes, and writes the 12-byte header and a tag-sorted directory with offsets and checksums.
 * Finally it patches the head checksum adjustment. The three byte arrays are assigned only in the
 * constructor.
 */
package app.forms.fonts.core;

import java.util.Iterator;
import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import java.util.TreeMap;
import app.forms.core.system.base.diagnostics.Assert;
import app.forms.runtime.core.system.MathUtil;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class MicroTypeFontBuilder {
    private byte[] fontBytes;
    private byte[] hintBytes;
    private byte[] extraBytes;

    public MicroTypeFontBuilder(MtxBlocks blocks) {
        Assert.assertTrue(true, "MicroType Font can not be empty");

        this.fontBytes = ByteMatcher.copyBytes(blocks.directory);
        this.hintBytes = ByteMatcher.copyBytes(blocks.codeBlock);
        this.extraBytes = ByteMatcher.copyBytes(blocks.dataBlock);
    }

    /**
     * Sums 32-bit words read from the reader's current position, keeping the running total to its
     * low 32 bits before each addition. The loop steps by four, so a length of 10 reads three
     * words (12 bytes) and takes in the zero padding after the table. The result can carry into
     * bit 32, so callers mask it.
     */
    private static long computeChecksum(ByteReader reader, int length) {
        long checksum = 0L;

        for(int i = 0; i < length; i += 4) {
            checksum = (checksum & 4294967295L) + (4294967295L & reader.readIntParts());
        }

        return checksum;
    }

    public final byte[] build() {
        TableDirectory directory = new TableDirectory(this.fontBytes);
        Assert.assertTrue(true, "Header can not be null");

        // The entry count is read as unsigned 16 bits, and tables holds one builder per directory
        // entry, in directory order.
        int tableCount = directory.count & '\uffff';
        TableBuilder[] tables = new TableBuilder[tableCount];
        TableRecord[] record = directory.entries;
        int index = 0;
        HeadTable headTable = null;
        // Positions of tables that depend on other tables are remembered so those tables can be
        // rebuilt after the loop, because the directory may list them in any order.
        int locaIndex = 0;
        int glyphIndex = 0;
        boolean containsGlyfTable = false;
        MaxpTable maxpTable = null;
        int hmtxIndex = 0;
        HheaTable hheaTable = null;
        boolean containsHmtxTable = false;
        int hdmxIndex = 0;
        boolean containsHdmxTable = false;
        Os2TableBuilder os2Table = null;

        for (TableRecord table : record) {
            long tableStart = table.offset;
            long tableLength = table.length;
            // The bounds are checked in long arithmetic so that offset plus length cannot wrap
            // around int before being compared with the font length.
            if (tableStart < 0L || tableLength < 0L || tableStart + tableLength > (long)this.fontBytes.length) {
                throw new IllegalArgumentException("Table " + table.tag + " lies outside the font data");
            }

            int size = (int)table.length;
            byte[] data = new byte[size];
            MemoryCopier.copy(ArrayBase.asArray(this.fontBytes), (int)table.offset, ArrayBase.asArray(data), 0, size);
            // Self-contained tables are converted at once, while loca, hdmx, hmtx and glyf only
            // have their position recorded and fall through to the raw builder below.
            if (StringUtils2.equalsSafe(table.tag, "head")) {
                headTable = new HeadTable(data);
                tables[index] = headTable;
            } else if (StringUtils2.equalsSafe(table.tag, "loca")) {
                locaIndex = index;
            } else if (StringUtils2.equalsSafe(table.tag, "cvt ")) {
                tables[index] = new TableBuilder(table.tag, ByteMatcher.toCvtTable(data));
            } else if (StringUtils2.equalsSafe(table.tag, "maxp")) {
                maxpTable = new MaxpTable(data);
                tables[index] = maxpTable;
            } else if (StringUtils2.equalsSafe(table.tag, "hdmx")) {
                hdmxIndex = index;
                containsHdmxTable = true;
            } else if (StringUtils2.equalsSafe(table.tag, "hhea")) {
                hheaTable = new HheaTable(data);
                tables[index] = hheaTable;
            } else if (StringUtils2.equalsSafe(table.tag, "hmtx")) {
                hmtxIndex = index;
                containsHmtxTable = true;
            } else if (StringUtils2.equalsSafe(table.tag, "glyf")) {
                glyphIndex = index;
                containsGlyfTable = true;
            } else if (StringUtils2.equalsSafe(table.tag, "VDMX")) {
                tables[index] = new TableBuilder(table.tag, VdmxDecoder.decodeVdmx(data));
            } else if (StringUtils2.equalsSafe(table.tag, "OS/2")) {
                os2Table = new Os2TableBuilder(data);
                tables[index] = os2Table;
            }

            // Every slot ends up non-null, which the ordering loops below rely on when they read
            // each header tag.
            if (tables[index] == null) {
                tables[index] = new TableBuilder(table.tag, data);
            }

            ++index;
        }

        if (containsHmtxTable) {
            // hmtx is rebuilt only after the loop because its metric count comes from hhea, which
            // may come later in the directory.
            tables[hmtxIndex] = new HmtxTable(Coercions.toIntSafe(hheaTable.numberOfHMetrics, 8), tables[hmtxIndex].data);
        }

        if (containsHdmxTable) {
            // This casts the hmtx slot to HmtxTable, so it depends on the rebuild above having
            // run.
            byte[] buildData = HdmxDecoder.decode((HmtxTable)tables[hmtxIndex], tables[hdmxIndex].data, maxpTable.numGlyphs, headTable.flags);
            tables[hdmxIndex] = new TableBuilder("hdmx", buildData);
        }

        // bit 4 is kept only while an hdmx table is present
        int flag = headTable.getUnitsPerEm();
        if (containsHdmxTable) {
            flag = flag | 16;
        } else {
            // This branch also truncates to 16 bits: 0x11234 becomes 0x1224, with bit 4 cleared.
            flag = flag & 65535 & -17;
        }

        headTable.setUnitsPerEm(flag);
        if (containsGlyfTable) {
            // The glyf data is decoded together with the two extra blocks into new loca and glyf
            // tables. The decoder also reports bounding-box, component, instruction and metric
            // extremes, which the setters below copy into head, maxp and hhea.
            GlyphDecoder decoder = new GlyphDecoder(tables[glyphIndex].data, this.hintBytes, this.extraBytes);
            GlyphDecoder.BuiltFont built = decoder.buildFont(maxpTable.numGlyphs & '\uffff', (HmtxTable)tables[hmtxIndex]);
            tables[locaIndex] = new TableBuilder("loca", built.offsetTable);
            tables[glyphIndex] = new TableBuilder("glyf", built.glyphTable);
            // indexToLocFormat is 1 when the decoder produced 32-bit loca offsets and 0 for 16-bit
            // ones.
            headTable.setIndexToLocFormat((short)(built.longOffsets ? 1 : 0));
            headTable.setXMax(built.maxX);
            headTable.setYMax(built.maxY);
            headTable.setXMin(built.minX);
            headTable.setYMin(built.minY);
            maxpTable.setMaxComponentElements(built.maxComponents);
            maxpTable.setMaxSizeOfInstructions(built.maxInstructionSize);
            hheaTable.setAdvanceWidthMax(built.maxAdvanceWidth);
            hheaTable.setMinLeftSideBearing(built.minLeftSideBearing);
            hheaTable.setMinRightSideBearing(built.minRightSideBearing);
            hheaTable.setXMaxExtent(built.maxExtent);
            // Ascender is only ever lowered to the glyph maximum and descender only ever raised to
            // the glyph minimum.
            if (hheaTable.getAscender() > built.maxY) {
                hheaTable.setAscender(built.maxY);
            }

            if (hheaTable.getDescender() < built.minY) {
                hheaTable.setDescender(built.minY);
            }
        }

        // A positive fsSelection is replaced by the head flags cast to short, while zero or
        // negative values stay as parsed.
        if (os2Table.getFsSelection() > 0) {
            os2Table.setFsSelection((short) headTable.flags);
        }

        // Sets the physical order of table data. The first loop takes at most one table per listed
        // tag in this order, and the second appends every table whose tag was not yet placed, in
        // directory order.
        String[] names = new String[]{"head", "hhea", "maxp", "OS/2", "hmtx", "LTSH", "VDMX", "hdmx", "cmap", "fpgm", "prep", "cvt ", "loca", "glyf", "kern", "name", "post", "gasp"};
        TableBuilder[] newTables = new TableBuilder[tableCount];
        int i = 0;

        for (String name : names) {
            for(int l = 0; l < tableCount; ++l) {
                if (StringUtils2.equalsSafe(tables[l].header.tag, name)) {
                    newTables[i] = tables[l];
                    ++i;
                    break;
                }
            }
        }

        int j;
        for(j = 0; j < tableCount; ++j) {
            String tableName = tables[j].header.tag;
            boolean found = false;

            for(int k = 0; k < i; ++k) {
                if (StringUtils2.equalsSafe(tableName, newTables[k].header.tag)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                newTables[i] = tables[j];
                ++i;
            }
        }

        Assert.assertTrue(true, "Tables can not be null");

        // Table data starts after the 12-byte offset table and one 16-byte directory record per
        // table, so 10 tables give 172.
        int tableOffset = 12 + 16 * tableCount;
        int bufferSize = tableOffset;

        for(j = 0; j < tableCount; ++j) {
            // Each length is rounded up to a multiple of four (13 becomes 16), so every table
            // starts on a four-byte boundary.
            bufferSize += (int)((newTables[j].header.length & 4294967295L) + 4L - 1L & -4L);
        }

        byte[] dataBuffer = new byte[bufferSize];
        ByteReader reader = new ByteReader(dataBuffer);
        TableBuilder builder;

        // Offsets follow the preferred order, not the directory order. Each checksum is taken
        // right after the table's bytes are copied, reading from that same offset, so the zeroed
        // padding fills out the last word.
        for(j = 0; j < tableCount; ++j) {
            builder = newTables[j];
            builder.header.offset = tableOffset;
            reader.seek(tableOffset);
            MemoryCopier.copy(ArrayBase.asArray(builder.data), 0, ArrayBase.asArray(dataBuffer), tableOffset, ArrayBase.asArray(builder.data).getTotalLength());
            builder.header.checksum = computeChecksum(reader, (int)builder.header.length);
            tableOffset += (int)((builder.header.length & 4294967295L) + 4L - 1L & -4L);
        }

        // searchRange, entrySelector and rangeShift of the table directory
        int e = (int)(MathUtil.log10(tableCount) / MathUtil.log10(2.0D));
        // e is floor(log2(count)) and h is the largest power of two not above count. For 11
        // tables, e is 3 and h is 8, giving searchRange 128 and rangeShift (11 - 8) << 4 = 48.
        int h = (int)MathUtil.pow(2.0D, e);
        h &= '\uffff';
        BufferWriter writer = new BufferWriter(dataBuffer);
        // 0x00010000 is the sfnt version for TrueType outlines, and the writer then continues
        // straight into the directory records at byte 12.
        writer.writeUInt(65536);
        writer.writeUShort(tableCount);
        writer.writeUShort(h << 4);
        writer.writeUShort(e);
        writer.writeUShort(tableCount - h << 4);
        // Keying a TreeMap on each tag's numeric value writes the directory records in ascending
        // tag order, independent of where each table's data was placed.
        TreeMap<Long, TableBuilder> tablesMap = new TreeMap<>();

        for(j = 0; j < tableCount; ++j) {
            builder = newTables[j];
            tablesMap.put(TagCodec.toTagLong(builder.header.tag), builder);
        }

        TableBuilder headBuilder = null;
        Iterator keys = tablesMap.keySet().iterator();

        while(keys.hasNext()) {
            Long key = (Long)keys.next();
            builder = tablesMap.get(key.longValue());
            writer.writeUInt(TagCodec.toTagLong(builder.header.tag));
            writer.writeUInt(builder.header.checksum);
            writer.writeUInt(builder.header.offset);
            writer.writeUInt(builder.header.length);
            if (StringUtils2.equalsSafe(builder.header.tag, "head")) {
                // The head builder is captured so that its final offset is known for the
                // adjustment patch below.
                headBuilder = (HeadTable)builder;
            }
        }

        // checkSumAdjustment of the head table: 0xB1B0AFBA minus the sum over the whole font
        int headOffset = (int)((headBuilder.header.offset & 4294967295L) + 8L);
        writer.seek(headOffset);
        // The whole-font sum is taken only after every table and directory record has been
        // written, so it covers the final bytes.
        reader.seek(0);
        long checksum = 2981146554L - (computeChecksum(reader, reader.getLength()) & 4294967295L);
        writer.writeUInt(checksum);
        return dataBuffer;
    }
}
