package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

/**
 * Copies one channel of a block of 32-bit ARGB pixels, selected by
 * {@code channelIdx}: 0=red (bits 16-23), 1=green (bits 8-15),
 * 2=blue (bits 0-7), 3=alpha (bits 24-31). Each source pixel writes one 4-byte
 * value holding the channel byte replicated into all four byte positions; for
 * any other {@code channelIdx}, no pixels are written at all.
 */
public class EncodingSourceBase implements RangeCopier
{
    /** {@inheritDoc} */
    @Override
    public void copyRange(int channelIdx, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitOffset)
    {
        int srcPos = sourceStartIdx;
        int destPos = bufferStartIdx;
        int endpos = sourceStartIdx + totalLength;

        // A channelIdx outside 0..3 matches no branch, so nothing is written and the buffer is
        // left unchanged.
        if (channelIdx == 0)
        {
            int sv;
            int r;
            long luminance;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                r = (sv >> 16) & 0xFF;

                // Multiplying by 16843009 copies the channel byte into all four bytes, so 0xAB
                // becomes 0xABABABAB. The product is already a whole number, so adding 0.5 and
                // truncating leaves it unchanged.
                luminance = (long)(0.5 + (r * 16843009.0));
                ByteUtils.writeLowInt(luminance, buffer, destPos);
                destPos += 4;
            }
        }
        else if (channelIdx == 1)
        {
            int sv;
            int g;
            long luminance;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                g = (sv >> 8) & 0xFF;

                luminance = (long)(0.5 + (g * 16843009.0));
                ByteUtils.writeLowInt(luminance, buffer, destPos);
                destPos += 4;
            }
        }
        else if (channelIdx == 2)
        {
            int sv;
            int b;
            long luminance;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                b = sv & 0xFF;

                luminance = (long)(0.5 + (b * 16843009.0));
                ByteUtils.writeLowInt(luminance, buffer, destPos);
                destPos += 4;
            }
        }
        else if (channelIdx == 3)
        {
            int sv;
            int a;
            long luminance;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                // The unsigned shift keeps alpha in 0..255 with no sign bits, so no mask is
                // needed.
                a = (sv >>> 24);

                // 255 * 16843009 = 4294967295 overflows an int, which is why the value is held in
                // a long.
                luminance = (long)(0.5 + (a * 16843009.0));
                ByteUtils.writeLowInt(luminance, buffer, destPos);
                destPos += 4;
            }
        }
    }
}
