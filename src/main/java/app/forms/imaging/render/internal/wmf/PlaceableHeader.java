/*
 * Reads the 22-byte placeable header, verifies its checksum, and exposes the bounding box size and
 * the logical units per inch. read must run first, since the getters rely on the fields it sets.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatRectangle;

/**
 * Represents a WMF placeable header.
 */
public class PlaceableHeader
{
    private long magic;

    private short handle;
    private short left;
    private short top;
    private short right;
    private short bottom;
    private short unitsPerInch;
    private long reserved;
    private short checksum;


    /**
     * Returns the size of the bounds rectangle, placed at the origin.
     */
    public FloatRectangle getBounds()
    {

        // The short fields are promoted to int, so the difference cannot overflow; left -100 and
        // right 900 give a width of 1000.
        return new FloatRectangle(0.0f, 0.0f, right - left, bottom - top);
    }

    public void read(BinaryReader reader)
    {

        magic = reader.readUInt32();
        handle = reader.readInt16();
        left = reader.readInt16();
        top = reader.readInt16();
        right = reader.readInt16();
        bottom = reader.readInt16();
        unitsPerInch = reader.readInt16();
        reserved = reader.readUInt32();
        checksum = reader.readInt16();

        // XOR of all preceding 16-bit words
        short b = 0;
        // Each 32-bit field contributes its low and high 16-bit halves separately, so ten words
        // enter the XOR in file order.
        b ^= Conversions.toShort(Conversions.toUnsignedLong(magic, 10) & 0xFFFFL, 10);
        b ^= Conversions.toShort(Conversions.toUnsignedLong(Conversions.toUnsignedLong(magic, 10) & 0xFFFF0000L, 10) >> 16, 10);
        b ^= handle;
        b ^= left;
        b ^= top;
        b ^= right;
        b ^= bottom;
        b ^= unitsPerInch;
        b ^= Conversions.toShort(Conversions.toUnsignedLong(reserved, 10) & 0xFFFFL, 10);
        b ^= Conversions.toShort(Conversions.toUnsignedLong(Conversions.toUnsignedLong(reserved, 10) & 0xFFFF0000L, 10) >> 16, 10);

        // On a mismatch, the fields already hold the values read when the exception is thrown.
        if (b != checksum)
        {
            throw new InvalidStateException(
                    "Metafile checksum is invalid.");
        }
    }

    /**
     * Indicates whether the bounds rect is valid.
     */
    final boolean isValid()
    {

        // A zero or inverted box on either axis fails.
        return right - left > 0 && bottom - top > 0;
    }

    /**
     * Gets the number of logical units per inch.
     */
    public int getUnitsPerInch()
    {

        return unitsPerInch;
    }
}
