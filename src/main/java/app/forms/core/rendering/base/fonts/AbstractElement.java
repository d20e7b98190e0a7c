/*
 * Wraps a DataReader with small typed reads used while parsing font tables, and passes itself to
 * GlyphOffsets so that decoder shares the same read position.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.impl.util.DataReader;

/**
 * Reads values for font tables from the underlying {@link DataReader}.
 */
final class AbstractElement
{
    AbstractElement(DataReader reader)
    {
        this.reader = reader;
    }

    final int nextInt()
    {
        return reader.readInt();
    }

    final short nextByte()
    {
        // Masks the byte to 0..255, so a stored 0xFF reads as 255, not -1.
        return (short)(reader.readByte() & 0xff);
    }

    /**
     * Reads count big-endian unsigned integers, each length bytes wide, from one buffer of
     * length*count bytes. For example, length 2 and bytes 01 02 give 0x0102. Each byte is ORed in,
     * then shifted by 8 unless it is the last byte.
     */
    final int[] nextPacked(short length, int count)
    {
        int[] array = new int[count];
        byte[] buffer = reader.readBytes(length * count);
        for(int i = 0; i < count; ++i)
        {
            for(int j = 0; j < length; ++j)
            {
                array[i] |= buffer[i * length + j] & 0xff;
                if (length - j - 1 > 0)
                    array[i] <<= 8;
            }
        }
        return array;
    }

    final DataReader getReader()
    {
        return reader;
    }

    final short nextShort()
    {
        return (short)(reader.readByte() & 0xff);
    }

    final GlyphOffsets openDecoder()
    {
        return new GlyphOffsets(this);
    }

    private final DataReader reader;
}
