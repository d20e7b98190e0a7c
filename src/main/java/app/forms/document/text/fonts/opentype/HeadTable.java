/*
 * Reads a font header record field by field in fixed order, rejecting input whose version or magic
 * value does not match, and exposes the style bits through getStyleFlags.
 */
package app.forms.document.text.fonts.opentype;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.internal.base.fonts.ByteReader;

/// HeadTable reader.
/// Pulled from opentype font
public class HeadTable {

    public HeadTable(ByteReader input) {
        version = input.readLong();

        // Only the low 32 bits are compared, so any higher bits from readLong are ignored;
        // anything other than 65536 throws NotSupportedException before further fields are read.
        if ((version & 0xFFFFFFFFL) != 65536) {
            throw new NotSupportedException("Unsupported font head version.");
        }

        fontRevision = input.readLong();
        checkSumAdjustment = input.readLong();
        magicNumber = input.readLong();

        // A second guard: the low 32 bits must equal this fixed magic value or construction fails
        // with the remaining fields unread.
        if ((magicNumber & 0xFFFFFFFFL) != 1594834165L) {
            throw new NotSupportedException("Unsupported font head magic number.");
        }

        flags = input.readUnsignedShort();
        unitsPerEm = input.readUnsignedShort();
        // Four int reads advance past values that are not kept, so the bounds fields below are
        // read from their own positions.
        input.readInt();
        input.readInt();
        input.readInt();
        input.readInt();
        xMin = input.readShort();
        yMin = input.readShort();
        xMax = input.readShort();
        yMax = input.readShort();
        macStyle = input.readUnsignedShort();
        lowestRecPpem = input.readUnsignedShort();
        fontDirectionHint = input.readShort();
        indexToLocFormat = input.readShort();
        glyphDataFormat = input.readShort();
    }

    /**
     * Copies the three lowest macStyle bits into the same positions and drops the rest; macStyle
     * 0x0005 yields 5.
     */
    public final int getStyleFlags() {
        int value = 0;

        if ((macStyle & 0xFFFF & 0x0001) != 0)
            value |= 1;

        if ((macStyle & 0xFFFF & 0x0002) != 0)
            value |= 2;

        if ((macStyle & 0xFFFF & 0x0004) != 0)
            value |= 4;

        return value;
    }


    public long version;
    public long fontRevision;
    public long checkSumAdjustment;
    public long magicNumber;
    public int flags;
    public int unitsPerEm;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public int macStyle;
    public int lowestRecPpem;
    public short fontDirectionHint;
    public short indexToLocFormat;
    public short glyphDataFormat;

}
