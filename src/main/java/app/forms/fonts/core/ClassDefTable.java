package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 * Represents the class definition table of a lookup: it gives glyphs their class numbers.
 */
public class ClassDefTable extends CharacterMapTable
{
    /**
     * Initializes a new instance of the ClassDefTable class at the given offset.
     */
    ClassDefTable(long offset)
    {
        super(offset, "ClassDef");
        // Both constructors register the same two handlers, so either way the table reads formats
        // 1 and 2.
        this.registerSubtables();
    }

    /**
     * Initializes a new instance of the ClassDefTable class at a base offset plus the offset
     * relative to it.
     */
    ClassDefTable(long offset, long relative)
    {
        super(offset, relative, "ClassDef");
        this.registerSubtables();
    }

    private void registerSubtables()
    {
        final ClassDefTable classDef = this;
        this.setFormat1Handler(new Format1Handler()
        {
            @Override
            public void read(FontDataInput table)
            {
                // Format 1 gives a class to each glyph of a run from startGlyphId on. For
                // example, start 20 with classes 1, 3 gives 20→1 and 21→3.
                int startGlyphId = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                int glyphCount = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                for (int i = 0; i < glyphCount; i++)
                {
                    int classValue = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    // Only the glyphs in the run get an entry; a glyph outside it gets no class
                    // here.
                    classDef.putEntry(new NumberValue(startGlyphId + i), classValue);
                }
            }
        });
        this.setFormat2Handler(new Format2Handler()
        {
            @Override
            public void read(FontDataInput table)
            {
                // Format 2 stores ranges with an inclusive end; every glyph of a range gets the
                // range's class.
                int rangeCount = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                for (int i = 0; i < rangeCount; i++)
                {
                    int startGlyphId = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    int endGlyphId = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    int classValue = Coercions.toIntSafe(table.readUnsignedShort(), 8);
                    // The end is inclusive: a range from 10 to 12 with class 2 gives glyphs 10, 11
                    // and 12 class 2. A range whose end is below its start adds nothing.
                    for (int j = startGlyphId; j < endGlyphId + 1; j++)
                    {
                        classDef.putEntry(new NumberValue(j), classValue);
                    }
                }
            }
        });
    }

    @Override
    protected final String getTableName()
    {
        return "ClassDef";
    }
}
