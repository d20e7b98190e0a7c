package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * Represents the coverage table for a lookup.
 */
public class Coverage extends CharacterMapTable
{
    /**
     * Initializes a new instance of the Coverage class using the specified offset.
     *
     * @param offset The offset at which the font table is located.
     */
    Coverage(long offset)
    {
        super(offset, "Coverage");
        this.registerSubtables();
    }

    /**
     * Initializes a new instance of the Coverage class using the specified offset and length.
     *
     * @param offset The offset at which the font table is located.
     * @param length The length of the font table.
     */
    Coverage(long offset, long length)
    {
        super(offset, length, "Coverage");
        this.registerSubtables();
    }

    /**
     * Registers subtable handlers used by the coverage table.
     */
    private void registerSubtables()
    {
        // The outer instance is captured so the anonymous handlers can fill its entries.
        final Coverage coverage = this;
        this.setFormat1Handler(new Format1Handler()
        {
            @Override
            public void read(FontDataInput table)
            {
                // Format 1 is a plain glyph list, and each glyph maps to its position in that
                // list. For example, glyphs 5 and 9 give 5→0 and 9→1.
                int glyphCount = Coercions.toIntSafe(table.readUnsignedShort(),8);
                for (int i = 0; i < glyphCount; i++)
                {
                    int glyph = table.readUnsignedShort();
                    coverage.putEntry(new NumberValue(Coercions.toIntSafe(glyph, 8)), i);
                }
            }
        });
        this.setFormat2Handler(new Format2Handler()
        {
            @Override
            public void read(FontDataInput table)
            {
                // Format 2 stores ranges with an inclusive end. Each glyph maps to
                // startCoverageIndex plus its distance from startGlyphId.
                int rangeCount = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                int startCoverageIndex;
                for (int i = 0; i < rangeCount; i++)
                {
                    int startGlyphId = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    int endGlyphId = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    startCoverageIndex = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    // Example: range 10 to 12 with start index 4 gives 10→4, 11→5, 12→6. A range
                    // whose end is below its start adds nothing.
                    for (int j = startGlyphId; j < endGlyphId + 1; j++)
                    {
                        coverage.putEntry(new NumberValue(j), startCoverageIndex + j - startGlyphId);
                    }
                }
            }
        });
    }

    /**
     * Returns the glyph count of the coverage table.
     */
    public int getGlyphCount()
    {
        // Counts the entries put by whichever format handler ran.
        return this.entries.size();
    }

    @Override
    protected final String getTableName()
    {
        return "Coverage";
    }
}
