/*
 * Builds one subtable object per entry offset and appends them, in entry order, to the inherited
 * tables list. Each entry is read by seeking to the inherited offset plus the entry value, reading
 * an unsigned short as format, and choosing a class from the inherited position value together
 * with that format.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

class GlyphEntryParser extends GlyphCodec {
    public GlyphEntryParser() {
    }

    @Override
    final void parseEntries(ResizableList<Integer> entries, FontDataInput reader) {

        final ResizableList<LimitedStream> newEntries = tables;
        for (int i = 0; i < entries.size(); ++i) {
            long entryOffset = offset;
            // Entry values are relative to offset, so entry 0x20 with offset 0x100 seeks to 0x120.
            long loc = Coercions.toLong(Coercions.toUnsignedLong(entryOffset, 10) + Coercions.toUnsignedLong(entries.getElement(i), 8), 10);
            reader.seek(loc);

            int format = Coercions.toIntSafe(reader.readUnsignedShort(), 8);
            int minorVersion = position;
            LimitedStream da = null;
            // Kind 1 with format 1 uses TextRunBuilder, kinds 4 and 6 use MarkBasePos whatever the
            // format, kind 2 with format 2 uses MarkLigaturePos and kind 8 with format 2 uses
            // GlyphRunBuilder; every other pair falls back to AnchorPlusTwo.
            switch (minorVersion) {

                case 0x0001:
                    if (format != 1) {
                        da = loadTable(new AnchorPlusTwo(loc, format), reader, AnchorPlusTwo.class);
                    } else {
                        da = loadTable(new TextRunBuilder(loc, format), reader, TextRunBuilder.class);
                    }
                    break;
                case 0x0004:
                case 0x0006:
                    da = loadTable(new MarkBasePos(loc, format), reader, MarkBasePos.class);
                    break;
                case 0x0002:
                    if (format != 2) {
                        da = loadTable(new AnchorPlusTwo(loc, format), reader, AnchorPlusTwo.class);
                    } else {
                        da = loadTable(new MarkLigaturePos(loc, format), reader, MarkLigaturePos.class);
                    }
                    break;
                case 0x0008:
                    if (format != 2) {
                        da = loadTable(new AnchorPlusTwo(loc, format), reader, AnchorPlusTwo.class);
                    } else {
                        da = loadTable(new GlyphRunBuilder(loc, format), reader, GlyphRunBuilder.class);
                    }
                    break;

                default:
                    da = loadTable(new AnchorPlusTwo(loc, format), reader, AnchorPlusTwo.class);
                    break;
            }

            newEntries.add4(da);
        }
    }
}
