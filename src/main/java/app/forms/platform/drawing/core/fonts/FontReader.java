/*
 * Finds the "name" table of each face in a single font file or a "ttcf" collection and decodes its
 * strings. parseFonts picks the layout from the first four bytes and calls parseFace on each
 * face's header and table directory. A second pass then copies each kept entry's bytes out of the
 * whole input and calls parse on it. Entry offsets are therefore read against the full input
 * array, not against the per-face copies that parseFace sees.
 */
package app.forms.platform.drawing.core.fonts;

import app.forms.runtime.compat.system.text.Encoding;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.collections.ResizableList;

public class FontReader {
    public static final StringIndex NAME_TAG = new StringIndex("name");

    // Scans the table directory and keeps only the "name" table, if present
    private FontTable parseFace(byte[] data) {
        // numTables sits at byte 4 of the face header; each directory entry is 16 bytes starting
        // at byte 12, with the tag in bytes 0-3, the offset in 8-11 and the length in 12-15.
        int count = ByteUtils.readUnsignedShort(data, 4);
        FontTable fontTable = new FontTable();
        byte[] array = new byte[16];
        int num = 0;
        TableEntry tableEntry;
        do {
            // Reaching count without a "name" tag returns a table with no entries; a count of 0
            // returns at once.
            if ((num & 65535) >= (65535 & count)) return fontTable;
            System.arraycopy(data, (num << 4) + 12, array, 0, array.length);
            byte[] array2 = new byte[4];
            System.arraycopy(array, 0, array2, 0, array2.length);
            String tag = Encoding.getAscii().decodeBytes(array2, 0, 4);
            long offset = ByteUtils.readUnsignedInt(array, 8);
            long length = ByteUtils.readUnsignedInt(array, 12);
            // A NameTable is built only when NAME_TAG.indexOf(tag) returns 0, while the loop stops
            // only on the exact tag "name", so any other entry built here is dropped.
            if (NAME_TAG.indexOf(tag) != 0) {
                tableEntry = new TableEntry(array2, offset, length);
            }
            else {
                tableEntry = new NameTable(array2, offset, length);
            }
            if ("name".equals(tableEntry.getTag())) {
                break;
            }
            ++num;
        } while (true);
        fontTable.entries.add(tableEntry);
        return fontTable;
    }

    public FontTable[] parseFonts(byte[] data) {
        int i = 0;
        FontTable[] fontTables = new FontTable[0];
        // Null input, input of 4 bytes or fewer, or an unrecognized signature returns an empty
        // array.
        if (data != null && data.length > 4) {
            // 0x00010000 (TrueType outlines) or "OTTO" (CFF outlines)
            if ((ByteUtils.readUnsignedInt(data, 0) & 4294967295L) == 65536 || (
                    (ByteUtils.readUnsignedInt(data, 0) & 4294967295L) == 1330926671)
            ) {
                fontTables = new FontTable[] { this.parseFace(data) };
            } else if ("ttcf".equals(Encoding.getAscii().decodeBytes(data, 0, 4))) {
                // The collection header holds the face count at byte 8 and one 4-byte face offset
                // per face from byte 12, so face 1's offset is read at byte 16.
                long count2 = ByteUtils.readUnsignedInt(data, 8);
                fontTables = new FontTable[(int) count2];

                for (long j = 0; j < (count2 & 4294967295L); ++j) {
                    int offset = (int) ByteUtils.readUnsignedInt(data, (int) ((j << 2) + 12));

                    int count3 = ByteUtils.readUnsignedShort(data, offset + 4);

                    // Copies the 12-byte face header plus 16 bytes per table; for 10 tables that
                    // is (10 << 4) + 12 = 172 bytes.
                    int newLength = (count3 & '\uffff') << 4;
                    byte[] newData = new byte[newLength + 12];

                    System.arraycopy(data, offset, newData, 0, newData.length);

                    fontTables[(int) j] = this.parseFace(newData);
                }
            }
        }

        int numFonts = fontTables.length;

        for (i = 0; i < numFonts; i++) {
            ResizableList.Enumerator<TableEntry> entryEnumerator = fontTables[i].entries.iterator();
            try {
                while (entryEnumerator.hasNext()) {
                    TableEntry tableEntry = entryEnumerator.next();
                    // Entries with a zero offset or a zero length keep null data and are never
                    // parsed.
                    if ((tableEntry.getOffset() & 4294967295L) > 0
                            && (tableEntry.getLength() & 4294967295L) > 0
                    ) {
                        tableEntry.setData(new byte[(int) tableEntry.getLength()]);
                        System.arraycopy(data,
                                (int) tableEntry.getOffset(),
                                tableEntry.getData(),
                                0,
                                (int) tableEntry.getLength());
                        tableEntry.parse();
                    }
                }
            } finally {
                if (Conversions.isTypedIterator(entryEnumerator, Disposable2.class))
                    entryEnumerator.dispose();
            }
        }
        return fontTables;
    }
}
