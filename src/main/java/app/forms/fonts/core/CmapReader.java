/*
 * Fills the lookup arrays of a Metrics object so that each single-byte character code gets a glyph
 * index in lookupIndex and that glyph's stored value from the glyph table's blend state in
 * lookupValue. The encoding field of the default font's path chooses the route. Values above 1 are
 * read as a table from the stream, where a format byte selects a code list or code ranges and an
 * optional supplement list may follow. Values 0 and 1 copy codes from shared predefined tables and
 * then search for the matching glyph. Every read advances the stream, so one call consumes the
 * encoding data in order.
 */
package app.forms.fonts.core;

final class CmapReader
{
    /**
     * Reader with the contents of the 'cmap' table.
     * 
     * 
     */
    private StreamReader reader;
    
    /**
     * Reference to the parent font.
     * 
     * 
     */
    private SfntFont owner;
    
    /**
     * Keeps the font whose glyph table and encoding field are consulted, and the reader over the
     * encoding data; nothing is read until decodeMapping is called.
     */
    public CmapReader(SfntFont fontData, StreamReader reader)
    {
        this.reader = reader;
        this.owner = fontData;
    }
    
    /**
     * Parses the 'cmap' table and updates the lookup arrays.
     * 
     */
    public final void decodeMapping(Metrics lookupArrays)
    {
        // count is the number of glyphs, and glyph indices written by the list and range formats
        // must stay below it; index starts at 1, so those formats never assign glyph 0.
        int count = owner.getGlyfTable().getFlexes().getCount();
        int index = 1;
        // 0 and 1 select a predefined encoding, larger values are the offset of a custom one
        if (owner.getDefaultFont().getPath().encoding > 1L)
        {
            reader.seek(owner.getDefaultFont().getPath().encoding);
            // The low seven bits select the format and the high bit (128) signals that a
            // supplement list follows the main data.
            int num5 = ((int)reader.readByte() & 0xff);
            switch ((byte)(num5 & 127))
            {
                case 0:
                    // the glyph counter runs from 1 up to the code count
                    for (byte b2 = reader.readByte(); (b2 & 0xff) >= index; index++)
                    {
                        // Each byte is the character code for the current glyph index; with b2 = 3
                        // the codes for glyphs 1, 2 and 3 are read, and a glyph at or above count
                        // is read but not stored.
                        byte b = reader.readByte();
                        if ((index & 0xff) < count)
                        {
                            lookupArrays.lookupIndex[(b & 0xff)] = (index & 0xff);
                            lookupArrays.lookupValue[(b & 0xff)] = owner.getGlyfTable().getBlendState().getFirst()[(index & 0xff)];
                        }
                    }
                    break;
                case 1:
                    // b3 is the number of ranges; each range gives a first code and how many
                    // further codes follow, and those codes go to consecutive glyph indices
                    // continuing from index.
                    byte b3 = reader.readByte();
                    for (int i = 0; i < (b3 & 0xff); i++)
                    {
                        byte startCode = reader.readByte();
                        byte lastOffset = reader.readByte();
                        for (int pos = 0; pos < (lastOffset & 0xff) + 1; pos++)
                        {
                            // Example: startCode 65 and lastOffset 2 with index at 4 map codes 65,
                            // 66 and 67 to glyphs 4, 5 and 6; an entry outside the arrays or the
                            // glyph count is skipped, but index still advances.
                            int code = (startCode & 0xff) + pos;
                            int glyph = index & 0xffff;
                            int[] values = owner.getGlyfTable().getBlendState().getFirst();
                            if (code < lookupArrays.lookupIndex.length && code < lookupArrays.lookupValue.length
                                && glyph < count && glyph < values.length)
                            {
                                lookupArrays.lookupIndex[code] = index;
                                lookupArrays.lookupValue[code] = values[glyph];
                            }
                            index++;
                        }
                    }
                    break;
            }
            
            if ((num5 & 128) != 0)
            {
                // Each supplement gives a code and a value directly; the code's glyph index is the
                // first glyph from 0 up whose stored value equals it, and stays unchanged when no
                // glyph matches.
                byte b5 = reader.readByte();
                for (int num8 = 0; num8 < (b5 & 0xff); num8++)
                {
                    byte code = reader.readByte();
                    int val = reader.readUShort();
                    lookupArrays.lookupValue[(code & 0xff)] = val;
                    for (int num10 = 0; (num10 & 0xffff) < count; num10++)
                    {
                        if (owner.getGlyfTable().getBlendState().getFirst()[num10 & 0xffff] == val)
                        {
                            lookupArrays.lookupIndex[(code & 0xff)] = num10;
                            break;
                        }
                    }
                }
            }
        }
        else 
        {
            // A predefined encoding first sets lookupValue for all 256 codes from a shared table;
            // any other value leaves lookupValue as it was.
            switch ((int)owner.getDefaultFont().getPath().encoding)
            {
                case 0:
                    for (int num = 0; num <= 0xff; num++)
                    {
                        lookupArrays.lookupValue[num] = LazyTables.getInstance().getCodeTable().lookup((byte)num);
                    }
                break;
                case 1:
                    for (int num2 = 0; num2 <= 0xff; num2++)
                    {
                        lookupArrays.lookupValue[num2] = LazyTables.getInstance().getHashTable().lookup((byte)num2);
                    }
                break;
                default: break;
            }
            
            // Each nonzero value is resolved to the lowest glyph index from 1 up with a matching
            // stored value; when none matches, both entries are cleared to 0, so the code reads as
            // glyph 0.
            for (int num3 = 0; num3 <= 0xff; num3++)
            {
                if ((lookupArrays.lookupValue[num3] & 0xffff) != 0)
                {
                    boolean isGlyphFound = false;
                    for (int num4 = 1; (num4 & 0xffff) < count; num4++)
                    {
                        if (owner.getGlyfTable().getBlendState().getFirst()[num4 & 0xffff] == lookupArrays.lookupValue[num3])
                        {
                            isGlyphFound = true;
                            lookupArrays.lookupIndex[num3] = num4;
                            break;
                        }
                    }
                    if (!isGlyphFound)
                    {
                        lookupArrays.lookupIndex[num3] = 0;
                        lookupArrays.lookupValue[num3] = 0;
                    }
                }
            }
        }
    } 
}
