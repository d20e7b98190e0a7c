package app.forms.fonts.core;

import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The 'maxp' table establishes the memory requirements for the font.
 */
final class MaxpTable extends TableBuilder
{
    /**
     * Table version number
     */
    private int version;

    /**
     * The number of glyphs in the font.
     */
    public int numGlyphs;

    /**
     * Initializes a new instance of the {@link MaxpTable} class.
     */
    public MaxpTable(byte[] bytes)
    {
        super("maxp", bytes);

        ByteReader dataReader = new ByteReader(bytes);
        this.version = dataReader.readInt();
        // 20480 is 0x00005000, version 0.5, and 65536 is 0x00010000, version 1.0.
        if (this.version != 20480 && this.version != 65536)
        {
            throw new InvalidOperationException(
                    StringUtils2.format(
                    "Version of 'maxp' table is incorrect: {0}, expected {1} for v0.5 or {2} for v1.0",
                    this.version,
                    20480,
                    65536
                )
            );
        }

        // numGlyphs is the only field kept; the others are skipped.
        this.numGlyphs = dataReader.readUShort();

        // for v0.5, we are done, for v1.0, read more data
        if (this.version == 65536)
        {
            // Version 1.0 adds thirteen 16-bit fields; they are skipped so the length check below
            // sees the full 32 bytes.
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
            dataReader.readUShort();
        }

        // Any trailing or missing bytes reject the table: 6 bytes for 0.5 and 32 for 1.0.
        if (bytes.length != dataReader.getPosition())
        {
            throw new InvalidOperationException("Incorrect length of 'maxp' table");
        }
    }

    /**
     * Set maximum number of bytes in glyph description of instructions.
     * @param maxSizeOfInstructions
     */
    public final void setMaxSizeOfInstructions(int maxSizeOfInstructions)
    {
        // Byte 26 is the maxSizeOfInstructions field in the version 1.0 layout.
        super.writeInt(26, maxSizeOfInstructions);
    }

    /**
     * Set maximum number of components referenced at “top level” for composite glyphs
     * @param maxComponentElements
     */
    public final void setMaxComponentElements(int maxComponentElements)
    {
        // Byte 28 is the maxComponentElements field, right after maxSizeOfInstructions.
        super.writeInt(28, maxComponentElements);
    }
}
