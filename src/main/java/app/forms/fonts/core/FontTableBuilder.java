package app.forms.fonts.core;

/**
 * Reads a CFF font (the first of its font set) into an SfntFont: the header, the Name, Top DICT,
 * String and Global Subr INDEXes, then the CharStrings INDEX, the charset (IndexTableBuilder)
 * and, for a name-keyed font, its encoding (CmapReader); a CID-keyed font (ROS in its Top DICT)
 * gets its Font DICTs (FDArray) and the glyph-to-Font-DICT map (FDSelect) instead. Each DICT is
 * read with its Private DICT and local subroutines by a BlockDecoder. Glyph names (standard
 * strings or the String INDEX) are given their glyph index and their code in the font's
 * encoding.
 */
final class FontTableBuilder
{
    private final StreamReader reader;
    private final SfntFont font;

    public FontTableBuilder(StreamReader reader, SfntFont font)
    {
        this.reader = reader;
        this.font = font;
    }

    /**
     * The bias a charstring adds to a subroutine number: 107 for fewer than 1240 subroutines,
     * 1131 for fewer than 33900, else 32768.
     */
    static int bitsFor(int count)
    {
        // For example, 500 subroutines give 107, 1239 give 107, 1240 give 1131, and 40000 give
        // 32768.
        return count < 1240 ? 107 : count < 33900 ? 1131 : 32768;
    }

    public final SfntFont write()
    {
        ParseContext tables = font.getGlyfTable();
        CffIndexLoader indexes = new CffIndexLoader(reader);
        BlockDecoder dicts = new BlockDecoder(this, reader);

        reader.seek(0L);
        reader.readByte();
        reader.readByte();
        // The header's first two bytes are skipped. The third is its size, masked because the byte
        // is signed.
        int headerSize = reader.readByte() & 0xFF;
        // Seeking to the header size skips any extra header bytes, so the Name INDEX is read from
        // where it starts.
        reader.seek(headerSize);

        // The four INDEXes follow one another in the order Name, Top DICT, String, Global Subr, so
        // these reads must keep this order.
        indexes.readIndex(tables.getNames());
        FontTableState topDicts = new FontTableState();
        indexes.readIndex(topDicts);
        indexes.readIndex(tables.getGlyphNames());
        indexes.readIndex(tables.getSubrs());
        // The font name is the first Name INDEX entry, or null when the INDEX is empty.
        font.setFontName(entry(tables.getNames(), 0));

        RenderState top = new RenderState();
        // These one-element arrays carry findRun's offset and length back to the caller.
        int[] offset = { 0 };
        int[] length = { 0 };
        // With no Top DICT entry, top keeps the defaults of a new RenderState.
        if (topDicts.getCount() > 0)
        {
            topDicts.findRun(0, offset, length);
            dicts.decodeSegment(top, topDicts.getBuffer(), offset[0], length[0]);
        }
        font.setDefaultFont(top);
        CharStringState topDict = top.getPath();
        // A version SID of 0 is taken as no version given.
        if (topDict.version != 0L)
        {
            font.setVersion(stringOf((int) topDict.version));
        }

        // The CharStrings offset counts from the start of the CFF data, which is position 0 of the
        // reader.
        reader.seek(topDict.charStrings);
        indexes.readIndex(tables.getFlexes());
        // There is one glyph per CharStrings entry.
        int glyphCount = tables.getFlexes().getCount();

        // The charset is read for both kinds of font, before they part.
        new IndexTableBuilder(font, reader).buildLookup(tables.getBlendState());

        // A CID-keyed font gets no encoding and no name maps.
        if (topDict.hasRos)
        {
            readFontDicts(indexes, dicts, topDict, glyphCount);
            return font;
        }

        new CmapReader(font, reader).decodeMapping(tables.getMetrics());
        ByteSink names = (ByteSink) font.getGlyphPen();
        int[] charset = tables.getBlendState().getFirst();
        // The loop stops at whichever is shorter, the glyph count or the charset.
        for (int glyph = 0; glyph < glyphCount && glyph < charset.length; glyph++)
        {
            // A SID past the String INDEX gives null, and that glyph is left out.
            String name = stringOf(charset[glyph]);
            if (name != null)
            {
                names.nameMap().put(name, glyph);
            }
        }
        int[] codes = tables.getMetrics().lookupIndex;
        for (int code = 0; code < codes.length; code++)
        {
            // Codes that map to glyph 0 or to an index beyond the charset get no name.
            String name = codes[code] != 0 && codes[code] < charset.length ? stringOf(charset[codes[code]]) : null;
            if (name != null)
            {
                names.codeMap().put(name, code);
            }
        }
        return font;
    }

    /** Reads the Font DICTs of a CID-keyed font and which of them each glyph uses. */
    private void readFontDicts(CffIndexLoader indexes, BlockDecoder dicts, CharStringState topDict, int glyphCount)
    {
        // A negative offset is taken as no FDArray, so the font then gets neither Font DICTs nor
        // an FDSelect.
        if (topDict.fdArray < 0L)
        {
            return;
        }
        reader.seek(topDict.fdArray);
        FontTableState fontDicts = new FontTableState();
        indexes.readIndex(fontDicts);
        RenderState[] fonts = new RenderState[fontDicts.getCount()];
        int[] offset = { 0 };
        int[] length = { 0 };
        for (int i = 0; i < fonts.length; i++)
        {
            fonts[i] = new RenderState();
            fontDicts.findRun(i, offset, length);
            dicts.decodeSegment(fonts[i], fontDicts.getBuffer(), offset[0], length[0]);
        }
        font.setGlyphFonts(fonts);

        ByteLookup select = font.getGlyfTable().getDecoder();
        reader.seek(topDict.fdSelect);
        int format = reader.readByte() & 0xFF;
        select.setMode((byte) format);
        if (format == 0)
        {
            // Format 0 holds one Font DICT index byte per glyph.
            select.setData(reader.readBytes(glyphCount));
        }
        else if (format == 3)
        {
            // ByteLookup reads the ranges as they follow the first range's start: the range count,
            // then for each range its Font DICT and the start of the next range (the sentinel last)
            byte[] ranges = reader.readBytes(2);
            // The range count is big-endian.
            int count = ((ranges[0] & 0xFF) << 8) | (ranges[1] & 0xFF);
            // These two bytes are the first range's start glyph, which is not kept.
            reader.readBytes(2);
            // There are 3 bytes per range after the count. For 2 ranges, the font gives fd0,
            // start1 (2 bytes), fd1 and the sentinel (2 bytes), which is 6 bytes, so data is 8
            // bytes.
            byte[] data = new byte[2 + 3 * count];
            data[0] = ranges[0];
            data[1] = ranges[1];
            byte[] rest = reader.readBytes(3 * count);
            System.arraycopy(rest, 0, data, 2, rest.length);
            select.setData(data);
        }
        else
        {
            // Any other format is stored as format 0 with no data.
            select.setMode((byte) 0);
            select.setData(new byte[0]);
        }
    }

    /** The string a string id names: a standard string, or an entry of the String INDEX. */
    private String stringOf(int sid)
    {
        // SIDs below COUNT are standard strings; the rest index the String INDEX from 0, so COUNT
        // + 3 gives entry 3.
        if (sid < StandardStrings.COUNT)
        {
            return StandardStrings.nameOf(sid);
        }
        return entry(font.getGlyfTable().getGlyphNames(), sid - StandardStrings.COUNT);
    }

    private static String entry(FontTableState index, int i)
    {
        // An index out of range gives null rather than throwing, so callers skip the name.
        if (i < 0 || i >= index.getCount())
        {
            return null;
        }
        int[] offset = { 0 };
        int[] length = { 0 };
        index.findRun(i, offset, length);
        // ISO-8859-1 maps each byte to one char, so any bytes decode without error.
        return new String(index.getBuffer(), offset[0], length[0], java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
