package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;

/**
 * Copies one ARGB channel from the source words into a byte stream, selecting
 * the channel byte by {@code channelIdx}: 0=bits 16-23 (red), 1=bits 8-15
 * (green), 2=bits 0-7 (blue), 3=bits 24-31 (alpha). Each element is rendered as
 * a single byte. Advances both source (32-bit) and destination by
 * {@code totalLength} elements; {@code bitOffset} is ignored.
 */
public class ArithmeticDecoder implements RangeCopier
{
    /** {@inheritDoc} */
    @Override
    public void copyRange(int channelIdx, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitOffset)
    {
        int srcPos = sourceStartIdx;
        int destPos = bufferStartIdx;
        int endpos = sourceStartIdx + totalLength;
        // A channelIdx outside 0..3 writes nothing, and both cursors are then left unused.
        if (channelIdx == 0)
        {
            int sv;
            int r;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                // The mask removes sign bits that the signed shift copies in from alpha.
                r = (sv >> 16) & 0xFF;

                buffer[destPos++] = (byte)r;
            }
        }
        else if (channelIdx == 1)
        {
            int sv;
            int g;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                g = (sv >> 8) & 0xFF;

                buffer[destPos++] = (byte)g;
            }
        }
        else if (channelIdx == 2)
        {
            int sv;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                // The byte cast keeps only the low 8 bits, which hold blue, so no shift or mask is
                // needed.
                buffer[destPos++] = (byte)sv;
            }
        }
        else if (channelIdx == 3)
        {
            int sv;
            int a;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                // The unsigned shift yields alpha in 0..255 without masking.
                a = sv >>> 24;

                buffer[destPos++] = (byte)a;
            }
        }
    }
}
