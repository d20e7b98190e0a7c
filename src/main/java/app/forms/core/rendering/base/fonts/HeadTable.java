/*
 * Reads a font head table from the reader's current position, checks its version and magic number,
 * and keeps the units-per-em, the glyph bounding box, the style bits and the index-to-location
 * format. Reads whose results are discarded only advance past fields in sequence, so no read can
 * be removed or reordered without shifting every later field.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

final class HeadTable
{
    int unitsPerEm;
    short xMin;
    short yMin;
    short xMax;
    short yMax;
    int macStyle;
    short indexToLocFormat;

    private long version;
    private long magicNumber;

    HeadTable(DataReader reader)
    {
        this.version = reader.readLong();
        // Only version 65536, which is 1.0 in 16.16 fixed point, is accepted; any other value
        // throws.
        if (Conversions.toUnsignedLong(Long.valueOf(this.version), 10) != 65536L)
        {
            throw new NotSupportedException("Unsupported font head version.");
        }
        reader.readLong();
        reader.readLong();
        this.magicNumber = reader.readLong();
        // Any magic number other than the single expected value throws before the remaining fields
        // are read.
        if (Conversions.toUnsignedLong(Long.valueOf(this.magicNumber), 10) != 1594834165L)
        {
            throw new NotSupportedException("Unsupported font head magic number.");
        }
        reader.readInt();
        this.unitsPerEm = reader.readInt();
        reader.readVarInt();
        reader.readVarInt();
        reader.readVarInt();
        reader.readVarInt();
        this.xMin = reader.readShort();
        this.yMin = reader.readShort();
        this.xMax = reader.readShort();
        this.yMax = reader.readShort();
        this.macStyle = reader.readInt();
        reader.readInt();
        reader.readShort();
        this.indexToLocFormat = reader.readShort();
        reader.readShort();
    }
}
