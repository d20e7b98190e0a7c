/*
 * The saver gathers the tables the font actually has under their sfnt tags and has each one
 * produce its bytes. It trims those bytes to the table's real length and passes the tag-sorted map
 * to SfntAssembler. The assembled file is then written to the saver's output in one call.
 */
package app.forms.fonts.core;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Saves a TrueType font (TrueTypeSubsetFont, and its subsets CachedFont) as an sfnt file: each
 * table present gives its bytes, and SfntAssembler lays out the file.
 */
final class TrueTypeFontSaver extends FontSaver {

    @Override
    public final void save() {
        // The cast assumes the saved stream is a TrueTypeSubsetFont; any other stream type throws
        // ClassCastException here.
        TrueTypeFont tables = ((TrueTypeSubsetFont) stream).getTables3();
        // The TreeMap keeps tags in String order, so upper-case tags such as "CFF " and "OS/2"
        // sort before lower-case ones like "cmap".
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

        TreeMap<String, byte[]> data = new TreeMap<String, byte[]>();
        for (Map.Entry<String, FontTable> entry : present.entrySet()) {
            FontTable table = entry.getValue();
            // The table must be written before readTable, so that it has bytes to hand back.
            table.ensureWritten();
            byte[][] bytes = new byte[1][];
            long[] length = new long[1];
            long[] checksum = new long[1];
            // the bytes come padded; the length is the table's own
            table.readTable(bytes, length, checksum);
            // Trimming to the table's own length matters because SfntAssembler pads each table
            // again and records the length it is given.
            data.put(entry.getKey(), Arrays.copyOf(bytes[0], (int) length[0]));
        }
        byte[] file = SfntAssembler.assemble(data);
        this.file.write(file, 0, file.length);
    }

    /**
     * A null getter result means the font lacks that table, so it gets no directory entry.
     */
    private static void put(TreeMap<String, FontTable> present, String tag, FontTable table) {
        if (table != null) {
            present.put(tag, table);
        }
    }
}
