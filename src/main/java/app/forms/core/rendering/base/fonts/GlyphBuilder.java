/*
 * Reads one TrueType face from the font's source stream. It first parses the face's table
 * directory into tag-to-record entries, then seeks to whole tables by tag. buildGlyphTable hands
 * loca and glyf to a TileDecoder for scaled outlines. writeSubset has the decoder re-emit loca,
 * hmtx and glyf for the kept glyphs, patches the glyph counts in hhea and maxp, rebuilds cmap and
 * post and copies the tables that do not depend on glyph numbers. writeFullFont copies the stream
 * byte for byte. Each method takes its own stream and disposes it in a finally block, and every
 * table read moves that stream's single position.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.engine.drawing.impl.util.SortedIntMap;
import app.forms.fonts.core.SfntAssembler;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Works on the TrueType file a FontInfo was read from (the face at its table offset): the
 * outlines of the glyphs a GlyphMapper has numbered, and the font file the PDF writer embeds,
 * whole or cut down to those glyphs.
 */
final class GlyphBuilder {

    GlyphBuilder() {
    }

    /**
     * The outline of each glyph of map (raw glyph id to the mapper's id), under the mapper's id,
     * scaled from unitsPerEm to 1024 units.
     */
    final Hashtable2 buildGlyphTable(FontInfo font, SortedIntMap map, int unitsPerEm) {
        // Each call takes its own stream, which the finally block disposes whether decoding
        // succeeds or throws.
        AbstractStream stream = font.getSource().getTable();
        try {
            DataReader reader = new DataReader(stream);
            // The directory is read at the face's table offset, not at zero, and every later read
            // seeks to an absolute offset taken from this map.
            Map<String, TableRecord> tables = readDirectory(reader, font.getTableOffset());
            byte[] head = readTable(reader, tables, "head");
            // head is read first because its loca format tells the decoder whether loca holds
            // halved 16-bit or 32-bit offsets; loca and glyf go in as records, and a font missing
            // either throws InvalidStateException here.
            return new TileDecoder(reader, shortOffsets(head)).decodeTiles(table(tables, "loca"), table(tables, "glyf"), map, unitsPerEm);
        } finally {
            stream.dispose();
        }
    }

    /** Copies the whole font file. */
    final void writeFullFont(FontInfo font, AbstractStream output) {
        AbstractStream stream = font.getSource().getTable();
        try {
            // Copying starts at position 0, so the output receives the whole source stream even
            // when the face's directory sits at a non-zero table offset.
            stream.setPosition(0);
            byte[] buffer = new byte[8192];
            int read;
            // Stops at the first read that returns zero or less; each chunk is at most 8192 bytes,
            // and only the bytes actually read are written.
            while ((read = stream.read(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, read);
            }
        } finally {
            stream.dispose();
        }
    }

    /**
     * Writes a TrueType file holding only the glyphs of glyphs (raw glyph id to the mapper's id,
     * to which the components of composite glyphs are added), numbered as the mapper numbers
     * them: their outlines, locations and metrics, a character map from chars (character to the
     * mapper's id) in the font's own preferred encoding, its glyph names and the tables that do
     * not depend on glyph numbers (OS/2, name, cvt, fpgm, prep). A symbolic font keeps its symbol
     * encoding (platform 3, encoding 0) that way, as that is the one it prefers. Glyph
     * substitution and positioning tables name the old glyph numbers and are left out, so
     * ligatures are not kept even when asked for.
     */
    final void writeSubset(FontInfo font, SortedIntMap chars, SortedIntMap glyphs, AbstractStream output,
            boolean symbolic, boolean ligatures) {
        AbstractStream stream = font.getSource().getTable();
        byte[] file;
        try {
            DataReader reader = new DataReader(stream);
            Map<String, TableRecord> tables = readDirectory(reader, font.getTableOffset());
            byte[] head = readTable(reader, tables, "head");
            byte[] hhea = readTable(reader, tables, "hhea");
            byte[] maxp = readTable(reader, tables, "maxp");
            // Offset 34 of hhea is numberOfHMetrics and offset 4 of maxp is numGlyphs, both
            // big-endian 16-bit values.
            int metricsCount = readShort(hhea, 34);
            int glyphCount = readShort(maxp, 4);

            // The readTable calls above moved the stream elsewhere, and MetricsTable is built from
            // the reader right after this seek, so the stream must first be placed at hmtx.
            stream.setPosition(table(tables, "hmtx").offset);
            // The third argument is the larger of the two counts: 100 long metrics and 120 glyphs
            // give 120.
            MetricsTable metrics = new MetricsTable(reader, metricsCount, Math.max(glyphCount, metricsCount));
            TileDecoder decoder = new TileDecoder(reader, shortOffsets(head));
            // decode fills the decoder's three buffers with the kept glyphs' loca, hmtx and glyf
            // data and returns how many glyphs the subset holds.
            int count = decoder.decode(table(tables, "loca"), table(tables, "glyf"), metrics, glyphs);
            // Both counts become the subset's glyph count, so the new hmtx has a full long metric
            // for every glyph; a count above 65535 keeps only its low 16 bits.
            writeShort(hhea, 34, count);
            writeShort(maxp, 4, count);

            // A TreeMap hands the tables on in ascending tag order by char code, so upper-case
            // tags such as OS/2 come before lower-case ones such as cmap.
            TreeMap<String, byte[]> subset = new TreeMap<String, byte[]>();
            subset.put("head", head);
            subset.put("hhea", hhea);
            subset.put("maxp", maxp);
            subset.put("loca", decoder.getFirstBuffer().toByteArray());
            subset.put("hmtx", decoder.getSecondBuffer().toByteArray());
            subset.put("glyf", decoder.getThirdBuffer().toByteArray());

            CmapTable cmap = font.getHeaderTable();
            // The character records of chars are added to the cmap object taken from the font, and
            // bytesOf then builds and serializes it.
            cmap.addRecord(chars);
            subset.put("cmap", bytesOf(cmap));

            // post is optional and left out when absent, while a missing head, hhea, maxp, hmtx,
            // loca or glyf makes table() throw.
            if (tables.containsKey("post")) {
                PostTable post = new PostTable(seek(reader, tables, "post"));
                post.rebuildGlyphNames(glyphs);
                subset.put("post", bytesOf(post));
            }
            // Copied byte for byte and only when present; the trailing space in "cvt " is part of
            // its four-character tag.
            for (String tag : new String[] { "OS/2", "name", "cvt ", "fpgm", "prep" }) {
                if (tables.containsKey(tag)) {
                    subset.put(tag, readTable(reader, tables, tag));
                }
            }
            // The whole file is built in memory before anything is written.
            file = SfntAssembler.assemble(subset);
        } finally {
            stream.dispose();
        }
        // Writing happens only after the source stream is disposed, so a failure while reading or
        // assembling leaves output untouched.
        output.write(file, 0, file.length);
    }

    /** The tables of the face whose directory starts at offset, by tag. */
    private static Map<String, TableRecord> readDirectory(DataReader reader, int offset) {
        // The offset table is read field by field. Here readLong takes 32 bits and readInt 16
        // bits, giving the version, the table count, and then search range, entry selector and
        // range shift, which are skipped.
        reader.getSource().setPosition(offset);
        reader.readLong();
        int count = reader.readInt();
        reader.readInt();
        reader.readInt();
        reader.readInt();
        Map<String, TableRecord> tables = new HashMap<String, TableRecord>();
        for (int i = 0; i < count; i++) {
            String tag = new String(reader.readCharArray(4));
            // Each 16-byte record holds the tag, a checksum (skipped), an absolute offset and a
            // length; offset and length are narrowed to int.
            reader.readLong();
            int tableOffset = (int) reader.readLong();
            int length = (int) reader.readLong();
            // A repeated tag overwrites the earlier record, so the last one wins.
            tables.put(tag, new TableRecord(tableOffset, length));
        }
        return tables;
    }

    private static TableRecord table(Map<String, TableRecord> tables, String tag) {
        TableRecord record = tables.get(tag);
        // Every required table passes through here, so a missing one stops the whole operation
        // instead of yielding a partial font.
        if (record == null) {
            throw new InvalidStateException("The font has no '" + tag + "' table.");
        }
        return record;
    }

    private static DataReader seek(DataReader reader, Map<String, TableRecord> tables, String tag) {
        // Moves the shared stream and returns the same reader, so its next read starts at the
        // table.
        reader.getSource().setPosition(table(tables, tag).offset);
        return reader;
    }

    private static byte[] readTable(DataReader reader, Map<String, TableRecord> tables, String tag) {
        // Reads exactly the recorded length from the table's offset into a fresh array.
        return seek(reader, tables, tag).readBytes(table(tables, tag).length);
    }

    /** head.indexToLocFormat 0: the loca table holds halved 16-bit offsets. */
    private static boolean shortOffsets(byte[] head) {
        // indexToLocFormat 1 (32-bit offsets) gives false.
        return readShort(head, 50) == 0;
    }

    private static int readShort(byte[] table, int offset) {
        // Big-endian and unsigned: bytes 0x01 0x2C give 300, and masking with 0xFF keeps a high
        // byte such as 0xFF from sign-extending.
        return ((table[offset] & 0xFF) << 8) | (table[offset + 1] & 0xFF);
    }

    private static void writeShort(byte[] table, int offset, int value) {
        // Writes the high byte first; only the low 16 bits of value survive.
        table[offset] = (byte) (value >> 8);
        table[offset + 1] = (byte) value;
    }

    private static byte[] bytesOf(FontTableBuilder table) {
        // The built byte source is disposed even when copying it out throws.
        ByteArraySource bytes = table.build();
        try {
            return bytes.toByteArray();
        } finally {
            bytes.dispose();
        }
    }
}
