/*
 * Maps 16-bit character codes to glyph ids through a two-level table: a 256-entry array keyed by a
 * code's first byte selects a subheader, and the second byte indexes that subheader's run of glyph
 * words. read fills the per-byte array, the distinct subheaders and one shared word array spanning
 * every subheader's glyph run. getGlyph resolves a code against that state, and buildGlyphMap
 * calls getGlyph for all 65536 codes to fill a CharTrie, so read must run before either lookup.
 */
package app.forms.engine.text.core.cmap;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.document.text.fonts.opentype.CharTrie;
import app.forms.document.text.fonts.opentype.CmapSegment;
import app.forms.document.text.fonts.opentype.CmapTable;
import app.forms.document.text.fonts.opentype.GlyphTable;
import app.forms.document.text.fonts.opentype.Slot;
import app.forms.document.text.fonts.opentype.Tag;
import app.forms.core.internal.base.fonts.ByteReader;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class CharMapper extends CmapSubtable {
    /**
     * One entry per distinct value in highByteIndex, in read order; a value v in highByteIndex
     * selects entry v / 8.
     */
    private MapEntry[] subtables;
    /**
     * Stream position of the earliest glyph run; indexData[0] holds the word read there.
     */
    private long minIndex;
    /**
     * Every 16-bit word from minIndex up to the end of the furthest-reaching glyph run, so one
     * array serves all subheaders.
     */
    private int[] indexData;
    /**
     * Raw per-first-byte values; each subheader is read as four 16-bit fields (8 bytes), hence the
     * division by 8 in getGlyph.
     */
    private int[] highByteIndex = new int[256];

    static {
        // Runs at class load, before any read call asks Conversions for the MapEntry type info to
        // build the subtables array.
        Conversions.registerConverter(MapEntry.class, new TableFactory());
    }

    /**
     * Creates a new instance of CharMapper.
     *
     * @param platformId		the platform ID
     * @param encoding	the encoding ID
     * @param table      the underlying cmap table
     */
    public CharMapper(int platformId, int encoding, Tag table) {
        super(platformId, encoding, table);
    }

    @Override
    public CharTrie buildGlyphMap(GlyphTable glyph) {
        boolean isSymbol = ((CmapTable) getTable()).hasWindowsCmap();
        CharTrie cmap = new CharTrie(isSymbol);
        char code = 0;
        boolean complete = false;
        int gid = 0;
        Slot slot;

        // A do-while with a separate flag also covers code 0xFFFF; a plain char loop testing code
        // <= 0xFFFF would never end because code++ wraps to 0.
        do {
            gid = getGlyph(code);
            // Only positive glyph ids are recorded, since 0 means the code has no glyph.
            if (gid > 0) {
                slot = glyph.getGlyph(gid).duplicate();
                CmapSegment pair = new CmapSegment(code, gid, slot.index & 0xffff, slot.depth);
                cmap.insert(pair);
                // A pair whose getFirstGlyph result is 0 also becomes the trie root.
                if (pair.getFirstGlyph() == 0) {
                    cmap.setRoot(pair);
                }
            }
            if (code >= 0xFFFF) {
                complete = true;
            }
            else {
                code++;
            }
        } while (!complete);
        return cmap;
    }

    @Override
    public void read(ByteReader reader) {
        reader.readUnsignedShort(); // skip two header fields
        reader.readUnsignedShort();
        // The values are collected as map keys, and the map's size is taken as the number of
        // subheaders that follow, so repeated values share one subheader.
        Hashtable2 map = new Hashtable2();
        for (int i = 0; i < 256; i++) {
            highByteIndex[i] = 0xFFFF & reader.readUnsignedShort();
            map.put(highByteIndex[i], null);
        }
        subtables = (MapEntry[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(MapEntry.class),
                map.size()));

        long end, last = 0;
        minIndex = 0xFFFFFFFFL - 1; // above every glyph array offset, lowered to the first one below
        for (int i = 0; i < subtables.length; i++) {
            subtables[i] = new MapEntry();
            subtables[i].offset = reader.readUnsignedShort();
            subtables[i].length = reader.readUnsignedShort();
            subtables[i].shift = reader.readShort();

            subtables[i].count2 = reader.readUnsignedShort();
            // base is the stream position of the count2 field just read, the point that count2 is
            // measured from.
            subtables[i].base = (reader.getByteOrder().getPosition() - 2);

            // end is where this subheader's glyph run starts and next is where it ends, length
            // words later; for example base 100, count2 40 and length 3 give a run from 140 to
            // 146.
            end = (reader.getByteOrder().getPosition() - 2) + (subtables[i].count2 & 0xffff);
            long next = (reader.getByteOrder().getPosition() - 2);
            next += (subtables[i].count2 & 0xffff) + ((subtables[i].length & 0xffff) << 1);

            if (end < minIndex) {
                minIndex = end;
            }
            if (next > last) {
                last = next;
            }
        }
        // The shared array spans from the lowest run start to the highest run end at two bytes per
        // word, leaving the reader just past that span when super.read is called.
        indexData = new int[(int) ((last - minIndex) / 2l)];
        reader.getByteOrder().seek(minIndex, 0);
        for (int i = 0; i < indexData.length; i++) {
            indexData[i] = reader.readUnsignedShort();
        }
        super.read(reader);
    }

    @Override
    public int getGlyph(char code) {
        byte[] b = ByteConverter.shortToBytes((short) code);
        if (!isNotSymbol()) {
            b = encodeChar(code);
        }
        MapEntry entry;
        int segment = 0;
        int gid = 0;
        int idx = 0;
        byte lookup = b[0];

        if (b.length > 1) {
            // The first byte picks the subheader; subheader 0 keeps the first byte as its index
            // byte, while any other subheader uses the second byte.
            segment = highByteIndex[lookup & 0xff] / 8;
            if (segment != 0) {
                lookup = b[1];
            }
        }
        entry = subtables[segment].copy();

        // Index bytes outside offset to offset+length-1 leave gid at 0.
        if ((entry.offset & 0xffff) <= (lookup & 0xff) &&
                (lookup & 0xff) < (entry.offset & 0xffff) + (entry.length & 0xffff)) {
            // Turns the run start from a stream position into an indexData slot, then adds the
            // byte's distance from offset; for example base 100, count2 40, minIndex 100, offset
            // 0x20 and byte 0x22 give 20 + 2 = 22.
            idx = (int) ((entry.base + (entry.count2 & 0xffff) - minIndex) / 2 +
                    ((lookup & 0xff) - (entry.offset & 0xffff)));
            gid = indexData[idx] & 0xffff;

            // A zero word stays 0, meaning no glyph; other words get the signed shift added.
            if (gid != 0) {
                gid = (gid + entry.shift) % 65536;
            }

        }
        return gid;
    }

    /**
     * Value record for one subheader; copy, clone, getValueCopy and equals all cover the same five
     * fields.
     */
    static class MapEntry extends BaseValueSupplier<MapEntry> {
        public int offset; //first char code of subtable
        public int length; //number of char codes in subtable
        /**
         * Stream position of the count2 field.
         */
        public long base;
        /**
         * Byte distance from base to this subheader's first glyph word.
         */
        public int count2;

        /**
         * Signed amount added to nonzero glyph words in getGlyph.
         */
        public short shift;

        public MapEntry() {}

        private void copyInto(MapEntry that) {
            that.offset = offset;
            that.length = length;
            that.shift = shift;
            that.count2 = count2;
            that.base = base;
        }

        /**
         * Writes this entry's fields into the given object, not the other way round.
         */
        @Override
        public void setValue2(Object value) {
            this.copyInto((MapEntry) value);
        }

        @Override
        public Object getValueCopy() {
            return copy();
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        @Override
        public boolean equals(Object that) {
            if (ReferenceUtil.refEquals(null, that)) return false;
            if (ReferenceUtil.refEquals(this, that)) return true;
            if (!(that instanceof MapEntry)) return false;
            MapEntry that2 = (MapEntry) that;
            return that2.offset == this.offset && that2.length == this.length && that2.shift == this.shift &&
                    that2.count2 == this.count2 && that2.base == this.base;
        }

        public final MapEntry copy() {
            MapEntry that = new MapEntry();
            this.copyInto(that);
            return that;
        }
    }
}
