/*
 * Looks up glyph codes for characters through a two-level table. A 256-entry key array picks a
 * block for a code's first byte. Each block gives a code range, a delta and an offset into one
 * shared array of 16-bit values. readTable fills the keys, blocks, base offset and value array, so
 * it must run before getCodeLength or newCache, which only read them.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.TypedCollection;

public class CharCodeTable extends CodePageMapper {
    private TableEntry[] blocks;
    private long offset;
    private int[] values;
    /**
     * One key per first byte, read as a multiple of 8; key / 8 is the block index.
     */
    private int[] lengths = new int[256];

    CharCodeTable(int platformId, int encodingId, CmapTableSet tables) {
        super(platformId, encodingId, tables);
    }

    @Override
    public int getCodeLength(char ch) {
        // With the default mapping, the char's own 16-bit value gives the bytes; otherwise
        // encodeChar supplies them.
        byte[] bytes = ByteConverter.shortToBytes((short)ch);
        if (!isDefaultMapping()) {
            bytes = encodeChar(ch);
        }

        int code = 0;
        byte low = bytes[0];
        int block;
        // A one-byte code always uses block 0. For two bytes, a key of 24 picks block 3 and the
        // second byte is looked up in it, while a key of 0 keeps block 0 and looks up the first
        // byte itself.
        if (bytes.length > 1) {
            block = lengths[255 & low] / 8;
            if (block != 0) {
                low = bytes[1];
            }
        } else {
            block = 0;
        }

        // A key pointing past the number of blocks read gives code 0.
        if (block < 0 || block >= blocks.length) {
            return code;
        }

        TableEntry entry = blocks[block].copy();
        int start = entry.start;
        int lowCode = low & 255;
        // The byte must fall in [start, start + length), with both compared as unsigned 16-bit
        // values.
        if ((start & 65535) <= lowCode && lowCode < (start & 65535) + (entry.length & 65535)) {
            // With valueBase 100, extra 50 and offset 150, the block's values begin at index (100
            // + 50 - 150) / 2 = 0, and byte 0x45 against start 0x40 adds 5.
            long valueIndex = (entry.valueBase + (long)(entry.extra & 65535) - offset) / 2L + (lowCode - (start & 65535));
            if (valueIndex >= 0L && valueIndex < (long)values.length) {
                // Stored values are taken as they are; a value of 0 skips the delta and is returned
                // as 0.
                code = values[(int)valueIndex] & 65535;
                if (code != 0) {
                    // Nonzero values get the delta added and wrapped to 16 bits, so 65530 + 10
                    // gives 4.
                    code = (code + entry.delta) % 65536;
                }
            }
        }

        return code;
    }

    @Override
    public final ResizableList<Long> newCache() {
        ResizableList list = new ResizableList();

        // A first byte whose key is 0 is listed when the value at that same index is nonzero; for
        // other bytes, only the block index is checked and its range walked.
        for (int i = 0; i < 256; i++) {
            if (lengths[Coercions.toInt((byte)i, 6)] == 0) {
                if (Coercions.toInt(values[Coercions.toInt((byte)i, 6)], 8) != 0) {
                    list.add4(Coercions.toLong((byte)i, 6));
                }
            } else {
                int block = lengths[Coercions.toInt((byte)i, 6)] / 8;
                if (block < 0 || block >= blocks.length) {
                    continue;
                }

                for (long code = Coercions.toLong(blocks[block].start, 8); code < Coercions.toLong(blocks[block].start, 8) + Coercions.toLong(blocks[block].length, 8); ++code) {
                    Coercions.toByte(code, 10);
                }
            }
        }

        return list;
    }

    @Override
    final void readTable(FontDataInput input) {
        // Two leading 16-bit fields are read and dropped.
        input.readUnsignedShort();
        input.readUnsignedShort();
        int index = 0;
        ObjectMap distinctKeys = new ObjectMap();

        // one sub-header key per high byte; distinct keys give the number of blocks
        for (int key = 0; key < 256; ++key) {
            lengths[key] = input.readUnsignedShort() & 65535;
            distinctKeys.put(lengths[key], 0);
        }

        // The block count is the number of distinct keys, so 256 keys with 3 different values give
        // 3 blocks.
        blocks = new TableEntry[distinctKeys.size()];
        // Starts at the largest possible position; the minimum over all blocks then lowers it to
        // the earliest value start.
        offset = Long.MAX_VALUE;
        long valueIndex = 0L;
        long end = 0L;

        while (true) {
            TableEntry[] entries = blocks;
            if (index >= entries.length) {
                long start = offset;
                // Values span from the lowest block start to the highest block end, two bytes
                // each, so 210 to 218 gives 4 values. With no blocks, end stays 0 and max keeps
                // the size at 0.
                values = new int[(int)Math.max(0L, (end - start) / 2L)];
                input.seek(start);

                for (long position = valueIndex; position < (long)values.length; ++position) {
                    values[(int)position] = input.readUnsignedShort();
                }

                super.readTable(input);
                return;
            }

            entries[index] = new TableEntry();
            blocks[index].start = input.readUnsignedShort();
            blocks[index].length = input.readUnsignedShort();
            blocks[index].delta = input.readShort();
            blocks[index].extra = input.readUnsignedShort();
            // The base is the position of the block's own offset field, recorded before that
            // offset is added; lookups then add extra to it.
            blocks[index].valueBase = input.position() - 2L;
            long first = blocks[index].valueBase + (long)(blocks[index].extra & 65535);
            // This is one past the block's values, at two bytes per entry: valueBase 200, extra 10
            // and length 4 give first 210 and last 218.
            long last = blocks[index].valueBase + (long)(blocks[index].extra & 65535) + (long)((blocks[index].length & 65535) << 1);
            if (first < offset) {
                offset = first;
            }

            if (last > end) {
                end = last;
            }

            ++index;
        }
    }

    /**
     * One block holds these fields: start is the first byte covered, length is how many bytes are
     * covered, delta is added to nonzero values, and extra is the byte offset of its values from
     * valueBase. equals compares all five fields; clone and produce both return a field copy.
     */
    static final class TableEntry extends TypedCollection<TableEntry> {
        public short delta;
        public int start;
        public int length;
        public long valueBase;
        public int extra;

        public TableEntry() {
        }

        private void copyTo(TableEntry target) {
            target.start = this.start;
            target.length = this.length;
            target.delta = this.delta;
            target.extra = this.extra;
            target.valueBase = this.valueBase;
        }

        public final TableEntry copy() {
            TableEntry entry = new TableEntry();
            this.copyTo(entry);
            return entry;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        @Override
        public final boolean equals(Object other) {
            if (ByteStream.isSameReference(null, other)) {
                return false;
            } else if (ByteStream.isSameReference(this, other)) {
                return true;
            } else if (!(other instanceof TableEntry)) {
                return false;
            } else {
                TableEntry entry = (TableEntry)other;
                return entry.start == this.start && entry.length == this.length && entry.delta == this.delta && entry.extra == this.extra && entry.valueBase == this.valueBase;
            }
        }

        @Override
        public final Object produce() {
            return this.copy();
        }
    }
}
