/*
 * Builds two lookup arrays for a font. The first maps each glyph index to a value, either read
 * from the stream at the offset in the default path's charset field or, when that field is 0, 1 or
 * 2, taken from one of three built-in tables. The second inverts it, mapping each value's low 16
 * bits back to a glyph index. The glyph count comes from the glyf table's flexes count, and the
 * reader is seeked once and then read in order.
 */
package app.forms.fonts.core;

final class IndexTableBuilder {
    private StreamReader reader;
    private SfntFont font;

    public IndexTableBuilder(SfntFont font, StreamReader stream) {
        this.reader = stream;
        this.font = font;
    }

    public final void buildLookup(IntArrayPair pair) {
        int count = font.getGlyfTable().getFlexes().getCount();
        pair.setFirst(new int[count]);
        // Values above 2 are stream offsets; 0 to 2 select built-in tables instead.
        if (font.getDefaultFont().getPath().charset > 2L) {
            int format, elemOffset1;
            reader.seek(font.getDefaultFont().getPath().charset);
            format = reader.readByte();


            switch (format) {
                case 0:
                    // Entry 0 is never read and stays 0; format 0 stores one 16-bit value for each
                    // remaining glyph.
                    for (int i = 1; i < count; i++) {
                        elemOffset1 = reader.readUShort();
                        pair.getFirst()[i] = elemOffset1;
                    }
                    break;

                case 1:
                case 2:
                    // Each range gives a first value and an extra count (8-bit in format 1, 16-bit
                    // in format 2), filling range + 1 consecutive values: first 10 with range 2
                    // gives 10, 11 and 12. Filling stops at count even inside a range, and any
                    // other format leaves every entry 0.
                    for (int i = 1; i < count; ) {
                        elemOffset1 = reader.readUShortAlt();
                        int range;
                        if (format == 1) {
                            range = reader.readByte() & 0xFF;
                        } else {
                            range = reader.readUShortAlt();
                            range &= 0xFFFF;
                        }
                        int k = 0;
                        while (i < count && k <= range) {
                            pair.getFirst()[i] = elemOffset1;
                            i++;
                            elemOffset1++;
                            k++;
                        }
                    }
                    break;
            }

        } else {

            switch ((int) font.getDefaultFont().getPath().charset) {
                case 0:
                    for (int i = 0; i < count; i++) {
                        // Glyph i takes the built-in entry for key (byte) i.
                        pair.getFirst()[i] = LazyTables.getInstance().getSymbolTable().get((byte) i);
                    }
                    break;
                case 1:
                    for (int i = 0; i < count; i++) {
                        pair.getFirst()[i] = LazyTables.getInstance().getHashTable().get((byte) i);
                    }
                    break;
                case 2:
                    for (int i = 0; i < count; i++) {
                        pair.getFirst()[i] = LazyTables.getInstance().getGlyphTable().get((byte) i);
                    }
                    break;
            }
        }

        // The reverse array is sized by the largest low-16-bit value plus one: values {0,5,3} give
        // size 6.
        int maxIndexPlusOne = 0;
        for (int i = 0; i < count; i++) {
            if ((pair.getFirst()[i] & 0xFFFF) > maxIndexPlusOne) {
                maxIndexPlusOne = pair.getFirst()[i] & 0xFFFF;
            }
        }
        maxIndexPlusOne++;

        // Reverse mapping: value -> index in the first array
        pair.setSecond(new int[maxIndexPlusOne]);
        for (int j = 0; j < maxIndexPlusOne; j++) {
            pair.getSecond()[j] = 0;
        }

        // For a repeated value the later glyph wins, and values not produced map to 0.
        for (int j = 0; j < count; j++) {
            int num = pair.getFirst()[j] & 0xFFFF;
            pair.getSecond()[num] = j;
        }
    }
}
