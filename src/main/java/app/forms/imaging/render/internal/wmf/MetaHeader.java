/*
 * Consumes the 18-byte standard header (three 16-bit words, a 32-bit size, the object count, a
 * 32-bit size and a 16-bit count) and keeps only the object count, returned through getValue.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryReader;

/**
 * Represents the standard WMF header.
 */
final class MetaHeader
{
    private int value;

    final int getValue()
    {

        return Conversions.toInt(value, 8);
    }

    final void read(BinaryReader reader)
    {

        reader.readUInt16(); //FileType
        reader.readUInt16(); //HeaderSize
        reader.readUInt16(); //Version
        reader.readUInt32(); //FileSize
        value = reader.readUInt16(); //NumOfObjects
        reader.readUInt32(); //MaxRecordSize
        reader.readUInt16(); //NumOfParams
    }
}
