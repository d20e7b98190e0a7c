/*
 * Keeps a font's character-to-glyph encoding records as Action entries, grouped by platform ID and
 * encoding ID. Records come from addRecord, which the font-and-subset constructor uses to add
 * three records, or from writeTable, which parses them from the font data when isFromFont() is
 * false. getCmap and getSubtables call ensureWritten() and then read the shared subtableMap.
 * remapGlyphs pushes mappings into selected subtables. When isFromFont() is true, readTable
 * serializes one record per key, followed by the subtable bytes. getCmap caches its pick in
 * cachedCmap.
 */
package app.forms.fonts.core;

import java.util.Iterator;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;

public class CmapTableSet extends FontTable {
    /**
     * Adds an encoding record with an empty format 4 subtable.
     *
     * @param platformId platform ID
     * @param encodingId encoding ID
     * @param languageId third record value
     */
    public void addRecord(int platformId, int encodingId, int languageId) {
        // The Action constructor builds a new SegmentCmapSubtable bound to this table, so each
        // call adds a fresh, separate subtable even when the same ID pair was added before.
        Action cr = new Action(platformId, encodingId, languageId, this);
        // languageId is not part of the key, so records that differ only by it share one list.
        String key = subtableKey(platformId, encodingId);
        // The first record for a pair creates the list; later ones are appended after it, which
        // keeps insertion order.
        if (!subtableMap.containsKey(key)) {
            subtableMap.put(key, new ResizableList<Action>());
        }
        subtableMap.get(key).add(cr);
    }

    private String subtableKey(int platformId0, int encodingId0) {
        // Fills keyPattern with the two IDs. Every lookup and insertion into subtableMap goes
        // through here, so the keys always match.
        return StringUtils2.format(keyPattern, platformId0, encodingId0);
    }

    private String keyPattern = "{0}_{1}";

    /**
     * Returns the preferred subtable across all records, or null when none qualifies. A non-null
     * result is cached and returned on later calls without rescanning, even if records are added
     * afterwards. A null result is not cached, so the scan repeats.
     */
    public CodePageMapper getCmap() {
        ensureWritten();
        if (this.cachedCmap != null) {
            return this.cachedCmap;
        }
        ResizableList<CodePageMapper> maps = new ResizableList<CodePageMapper>();
        boolean done = false;
        // Key order is whatever order the key set iterates in, and that decides ties among
        // subtables placed at the same end of the list.
        Iterator<String> keys = subtableMap.keySet().iterator();
        // Preferred subtables go to the front; some of them end the search.
        main:
        while (keys.hasNext()) {
            String key = keys.next();
            Iterator<Action> iter = subtableMap.get(key).iterator();
            while (iter.hasNext()) {
                Action cr = iter.next();
                CodePageMapper sub = cr.subtable;
                // Subtables whose code space is not 0, 2 or 3 are not collected at all.
                switch (sub.getCodeSpace()) {
                    case 0:
                        // Example: subtable A has code space 0 and fallback 4 and is seen first,
                        // giving [A]. A later subtable B has code space 3 and fallback 1, so it is
                        // appended, giving [A, B], and A is returned.
                        if (sub.getFallback() == 4)
                            maps.insertAt(0, sub);
                        else
                            maps.add(sub);
                        break;
                    case 2:
                        maps.add(sub);
                        break;
                    case 3:
                        // Only fallback values 0, 1, 4 and 10 are collected in this branch; any
                        // other value is skipped.
                        switch (sub.getFallback() & 0xffff) {
                            // Fallback 0 or 10 puts the subtable at the front and leaves both
                            // loops, so it wins over everything collected before it.
                            case 0:
                                maps.insertAt(0, sub);
                                done = true;
                                break main;
                            case 1:
                                maps.add(sub);
                                break;
                            case 10:
                                maps.insertAt(0, sub);
                                done = true;
                                break main;
                            case 4:
                                maps.add(sub);
                                break;
                            default:
                                break;
                        }
                        break;
                }
                if (done)
                    break main;
            }
        }
        if (maps.size() > 0) {
            // Only the front element is kept; the rest of the list is discarded.
            this.cachedCmap = maps.get(0);
        }
        return this.cachedCmap;

    }

    /**
     * Returns the subtables of every record under this pair in insertion order, or an empty array
     * when the pair was never added or read. Each call builds a new array.
     */
    public CodePageMapper[] getSubtables(int platformId1, int encodingId1) {
        ensureWritten();
        String key = subtableKey(platformId1, encodingId1);
        if (!subtableMap.containsKey(key)) {
            return new CodePageMapper[]{};
        }
        Action[] recs = subtableMap.get(key).toArray(new Action[]{});
        ResizableList<CodePageMapper> maps = new ResizableList<CodePageMapper>();
        for (Action cr : recs) {
            maps.add(cr.subtable);
        }
        return maps.toArray(new CodePageMapper[]{});
    }

    /**
     * One encoding record: the IDs held by AuthParams plus the subtable object. In readTable, data
     * and offset serve as in-out slots for writeSubtable.
     */
    static final class Action extends AuthParams {

        /**
         * Written subtable bytes.
         */
        public byte[] data;

        /**
         * Length reported when the subtable is written.
         */
        public long offset;

        /**
         * Starts as a new SegmentCmapSubtable; writeTable replaces it with the subtable it parsed.
         */
        public CodePageMapper subtable;

        public Action(int platformId1, int encodingId1, int languageId1, CmapTableSet target) {
            super(platformId1, encodingId1, languageId1);
            subtable = new SegmentCmapSubtable(platformId1, encodingId1, target);
        }

    }

    /**
     * Holds the three record values given at construction; nothing shown changes them afterwards.
     */
    public abstract static class AuthParams {
        /**
         * <p>Getter for the property <code>platformId</code>.</p>
         *
         * @return a int.
         */
        public int getPlatformId() {
            return platformId;
        }

        /**
         * <p>Getter for the property <code>encodingId</code>.</p>
         *
         * @return Encoding ID
         */
        public int getEncodingId() {
            return encodingId;
        }

        private int platformId;

        private int encodingId;

        private int languageId;

        AuthParams(int platformId1, int encodingId1, int languageId1) {
            this.platformId = platformId1;
            this.encodingId = encodingId1;
            this.languageId = languageId1;
        }
    }

    /**
     * Maps each platform/encoding key to the records with that pair, in the order they were added.
     * Every reader and writer in this class shares it.
     */
    private ObjectMap<String, ResizableList<Action>> subtableMap = new ObjectMap<String, ResizableList<Action>>();

    /**
     * Set by getCmap on its first non-null pick.
     */
    private CodePageMapper cachedCmap = null;

    /**
     * Passes base, prof and length to FontTable unchanged. No records are added here.
     */
    CmapTableSet(ParserFrame context, long base, long prof, long length) {
        super(context, base, prof, length);
    }

    /**
     * Creates the table with the default encoding records.
     *
     * @param otf font
     * @param f0  rasterizer
     */
    public CmapTableSet(TrueTypeFont otf, TrueTypeSubsetFont f0) {
        super(otf, f0);
        // These three ID pairs are exactly the ones remapGlyphs updates.
        addRecord(0, 3, 4);
        addRecord(1, 0, 4);
        addRecord(3, 1, 4);
    }

    /**
     * <p>prepare.</p>
     *
     * @param reader Source */
    @Override
    final void prepare(FontDataInput reader) {
        super.prepare(reader);
    }

    /**
     * Reads the encoding records and their subtables.
     *
     * @param writer source of the table data
     */
    @Override
    final void writeTable(FontDataInput writer) {
        super.writeTable(writer);
        // Parsing only happens when isFromFont() is false; otherwise subtableMap keeps whatever
        // addRecord put there.
        if (!isFromFont()) {
            long rs = getOffset();
            // The offset is masked to an unsigned 32-bit value before seeking to the table start.
            writer.seek(rs & 0xffffffffl);
            // table version, not used
            writer.readUnsignedShort();
            // Number of encoding records. Each is read below as a platform ID, an encoding ID and
            // a 32-bit subtable offset.
            int sz = writer.readUnsignedShort();
            sz = sz & 0xffff;
            for (int i = 0; i < (sz & 0xffff); i++) {
                int tld = writer.readUnsignedShort();
                int ald = writer.readUnsignedShort();
                tld = tld & 0xffff;
                ald = ald & 0xffff;
                long soff = writer.readUnsignedInt() & 0xffffffffl;
                // Saves the position after this record, so the loop can come back to the record
                // list after jumping to the subtable.
                long pos = writer.position();
                rs = getOffset() & 0xffffffffl;
                // Subtable offsets are relative to the table start: for a table at 1000 with
                // offset 20, reading starts at 1020.
                writer.seek(rs + soff);
                int format = writer.readUnsignedShort();
                format = format & 0xffff;
                if (format > 6) {
                    // extra header field of the longer formats, skipped
                    writer.readUnsignedShort();
                }
                CodePageMapper cmap = null;
                // Formats 0, 2, 4, 6, 8, 10 and 12 each get a parser. Any other format leaves cmap
                // null and the record is dropped.
                switch (format) {
                    case 0:
                        cmap = new Latin1ClassTable(tld, ald, this);
                        break;
                    case 2:
                        cmap = new CharCodeTable(tld, ald, this);
                        break;
                    case 4:
                        cmap = new SegmentCmapSubtable(tld, ald, this);
                        break;
                    case 6:
                        cmap = new SegmentedCmapTable(tld, ald, this);
                        break;
                    case 8:
                        cmap = new CmapRangeTable(tld, ald, this);
                        break;
                    case 10:
                        cmap = new CmapGlyphRange(tld, ald, this);
                        break;
                    case 12:
                        cmap = new RangeTable(tld, ald, this);
                        break;
                }
                if (cmap != null) {
                    cmap.readTable(writer);
                    // The format number fills the third record value, and the SegmentCmapSubtable
                    // made by the constructor is replaced by the parsed subtable.
                    Action cr = new Action(tld, ald, format, this);
                    cr.subtable = cmap;
                    String key = subtableKey(tld, ald);
                    if (!subtableMap.containsKey(key)) {
                        subtableMap.put(key, new ResizableList<Action>());
                    }
                    subtableMap.get(key).add(cr);
                }

                // Seeking back here makes the next iteration read the next record instead of
                // subtable bytes.
                writer.seek(pos);
            }
        }
    }

    /**
     * Builds the table bytes from the records when isFromFont() holds,
     * otherwise leaves it to the base class.
     *
     * @param upperWhitespace Binary data
     * @param from            Offsets for each table
     * @param until           Length of each table
     */
    @Override
    final void readTable(byte[][] upperWhitespace, long[] from, long[] until) {
        // When isFromFont() is false, the base class produces the output.
        if (isFromFont()) {
            ByteBuffer2 buffer = new ByteBuffer2();
            try {
                BinaryWriter writer = new BinaryWriter(buffer, true);
                try {
                    ResizableList<Action> recs = new ResizableList<Action>();
                    // ObjectMap keeps one record per key, so only the last record added under a key
                    // is written.
                    ObjectMap<String, Action> crs = new ObjectMap<String, Action>();
                    Iterator<String> keys = subtableMap.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Iterator<Action> recsIter = subtableMap.get(key).iterator();
                        while (recsIter.hasNext()) {
                            crs.put(key, recsIter.next());
                        }
                    }
                    Iterator<String> keys2 = crs.keySet().iterator();
                    while (keys2.hasNext()) {
                        recs.add(crs.get(keys2.next()));
                    }
                    Action[] recArr = recs.toArray(new Action[]{});
                    // Header: version 0 and the record count, followed by 8 bytes per record.
                    writer.writeUint16(0);
                    writer.writeUint16(recArr.length);
                    int ofs = 0;
                    for (int i = 0; i < recArr.length; i++) {
                        byte[][] data1 = new byte[][]{recArr[i].data};
                        long[] ofs1 = new long[]{recArr[i].offset};
                        // writeSubtable receives the previous bytes and length in one-element
                        // arrays and may replace them. The results are stored back on the record
                        // before its length is added to ofs.
                        recArr[i].subtable.writeSubtable(data1, ofs1);
                        recArr[i].data = data1[0];
                        recArr[i].offset = ofs1[0];
                        writer.writeUint16(recArr[i].getPlatformId());
                        writer.writeUint16(recArr[i].getEncodingId());
                        // Offsets count from the table start, past the 4-byte header and all
                        // 8-byte records. With three records of lengths 40, 30 and 50, the offsets
                        // are 28, 68 and 98.
                        writer.writeUint32Raw(4 + (recArr.length << 3) + ofs);
                        ofs += recArr[i].offset;
                    }
                    // Subtable bytes follow in the same order the offsets were assigned, so each
                    // offset lands on its own data.
                    for (int i = 0; i < recArr.length; i++) {
                        writer.writeAll(recArr[i].data);
                    }
                    // Runs while writer and buffer are still open. Both are disposed afterwards in
                    // the finally blocks, writer first.
                    padAndChecksum(writer, buffer, upperWhitespace, from, until);
                } finally {
                    writer.dispose();
                }
            } finally {
                buffer.dispose();
            }
        } else {
            super.readTable(upperWhitespace, from, until);
        }
    }

    /**
     * Adds a mapping to the subtables of records (0, 3), (1, 0) and (3, 1).
     *
     * @param glyphsFrom the glyphsFrom
     * @param glyphsTo   the glyphsTo
     */
    public void remapGlyphs(final int glyphsFrom, final int glyphsTo) {
        Iterator<String> keys = subtableMap.keySet().iterator();
        while (keys.hasNext()) {
            Iterator<Action> ax = subtableMap.get(keys.next()).iterator();
            while (ax.hasNext()) {
                Action cr=ax.next();
                // && binds tighter than ||, so this matches exactly the pairs (0, 3), (1, 0) and
                // (3, 1). Every record with one of these pairs is updated, including several under
                // one key.
                if (cr
                        .getPlatformId() == 0
                        && cr
                        .getEncodingId() == 3 || cr
                        .getPlatformId() == 1
                        && cr
                        .getEncodingId() == 0 || cr
                        .getPlatformId() == 3
                        && cr
                        .getEncodingId() == 1) {
                    cr.subtable.putMapping(glyphsFrom, glyphsTo);
                }
            }
        }
    }

}
