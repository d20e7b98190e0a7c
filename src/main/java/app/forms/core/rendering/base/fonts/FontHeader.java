/*
 * Parses a font table record in one pass inside the constructor. It keeps some fields and skips
 * others by reading and discarding them. Every read advances the shared DataReader, so dropping or
 * reordering any skip shifts every later field. The value derived from flags decides how many
 * trailing fields are consumed.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Reads selected fields of a font table record.  The trailing fields are
 * read only for the higher values of the first field read.
 */
final class FontHeader
{
    FontHeader(DataReader reader)
    {
        flags = reader.readInt();
        reader.readShort();
        reader.readInt();
        reader.readInt();
        checksum = reader.readInt();
        reader.readShort();

        weightClass = reader.readShort();
        reader.readShort();
        widthClass = reader.readShort();
        reader.readShort();
        fsType = reader.readShort();
        reader.readShort();
        subscriptXSize = reader.readShort();
        subscriptYSize = reader.readShort();

        superscriptXSize = reader.readShort();
        superscriptYSize = reader.readShort();

        // The ten bytes are kept as one raw array.
        panose = reader.readBytes(10);

        reader.readLong();
        // When the derived value is above zero, three more longs (24 bytes) are skipped before the
        // four-byte block.
        if (Conversions.toUnsignedShort(flags, 8) > 0)
        {
            reader.readLong();
            reader.readLong();
            reader.readLong();
        }

        reader.readBytes(4);

        unicodeRange1 = reader.readInt();
        reader.readInt();
        reader.readInt();

        fsSelection = reader.readShort();
        firstCharIndex = reader.readShort();
        reader.readShort();

        codePageRange1 = reader.readInt();
        codePageRange2 = reader.readInt();

        // A derived value of 0 stops after the code page ranges, so typoAscender and typoDescender
        // stay 0.
        if (Conversions.toUnsignedShort(flags, 8) <= 0)
            return;

        reader.readLong();
        reader.readLong();

        // A value of 1 skips two more longs and stops. A value of 2 or more also reads the typo
        // fields and skips three ints.
        if (Conversions.toUnsignedShort(flags, 8) <= 1)
            return;

        typoAscender = reader.readShort();
        typoDescender = reader.readShort();
        reader.readInt();
        reader.readInt();
        reader.readInt();
    }

    int checksum;
    short weightClass;
    short widthClass;
    short fsType;
    short subscriptXSize;
    short subscriptYSize;
    short superscriptXSize;
    short superscriptYSize;
    byte[] panose;
    int unicodeRange1;
    short fsSelection;
    short firstCharIndex;
    int codePageRange1;
    int codePageRange2;
    short typoAscender;
    short typoDescender;

    private int flags;
}
