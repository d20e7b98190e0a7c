/*
 * Reads a font's table directory from a parser frame's tokens and registers each entry on the
 * output subset font. It then loads the table set that the source selects and flags the output as
 * a subset.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

public class FontSubsetWriter extends TrueTypeFontLoader
{

    /// <summary>
    /// Initializes a new instance of the FontSubsetWriter class.
    /// </summary>
    public FontSubsetWriter(Operation source, TrueTypeSubsetFont outputFont, ParserFrame frame)
    {
        super();
        this.fontSource = source;
        this.outputFont = outputFont;
        this.font = frame;
        this.tables = frame.getFrameKind();
    }

    /**
     * Loads the table directory and the font tables.
     */
    @Override
    protected final void loadTables()
    {
        // The reader exists before the try, so the finally always has one to dispose, even when
        // the seek or a table read throws.
        FontDataInput reader = new FontDataInput(font.getTokens());

        try
        {
            // The seek must come first, because the header and the directory entries are read one
            // after another from this position.
            reader.seek(font.getOwner().getPosition());

            tables.setDeviceTable(reader.readHeader());

            for (int i = 0; i < tables.getDeviceTable().getNumTables(); i++)
            {
                // Each directory entry is a 4-character tag followed by three unsigned 32-bit
                // values, read as offset, checksum and length. Changing the read order would shift
                // every later entry.
                String strTag = reader.readTag(4);
                long offset = reader.readUnsignedInt(),
                     checkSum = reader.readUnsignedInt(),
                     lengtg = reader.readUnsignedInt();

                outputFont.addTableEntry(strTag, this.font, offset, checkSum, lengtg);
            }

            // a non-zero value selects the CFF table set
            if (Coercions.castOrNull(fontSource, TableRecord2.class).getValue() != 0)
            {
                // In this set only cff and cmap are passed true.
                readTable("cff ", tables.getCff(), reader, true);
                readTable("cmap", tables.getCmap(), reader, true);
                readTable("head", tables.getHead(), reader, false);
                readTable("maxp", tables.getMaxp(), reader, false);
                readTable("hhea", tables.getHhea(), reader, false);
                readTable("hmtx", tables.getHmtx(), reader, false);
                readTable("OS/2", tables.getOs2(), reader, false);
                readTable("name", tables.getName(), reader, false);
                readTable("post", tables.getPost(), reader, false);
            }
            else
            {
                // Here head, maxp, loca, hhea, hmtx and glyf are passed true; cvt, fpgm and prep
                // are passed false.
                readTable("head", tables.getHead(), reader, true);
                readTable("maxp", tables.getMaxp(), reader, true);
                readTable("loca", tables.getLoca(), reader, true);
                readTable("hhea", tables.getHhea(), reader, true);
                readTable("hmtx", tables.getHmtx(), reader, true);
                readTable("glyf", tables.getGlyf(), reader, true);
                readTable("cvt", tables.getCvt(), reader, false);
                readTable("fpgm", tables.getFpgm(), reader, false);
                readTable("prep", tables.getPrep(), reader, false);
            }

        }
        finally
        {
            reader.dispose();
        }

        // Runs only when loading finished without a throw.
        this.outputFont.setSubsetFlag(true);
    }

}
