/*
 * Expands one 8-bit channel of each packed pixel into a 16-bit sample, so the destination needs 2
 * bytes per source element from bufferStartIdx onward. A channelIdx outside 0 to 3 matches no
 * branch and leaves the buffer untouched.
 */
package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

/**
 * Copies a block of 32-bit ARGB pixels into 16-bit values using one byte
 * channel selected by {@code channelIdx} (0=red, 1=green, 2=blue, 3=alpha),
 * each scaled by 257 (0..255 -> 0..65535) and written as one 16-bit word.
 * Advances both source and destination by {@code totalLength} elements;
 * {@code bitOffset} is ignored.
 */
public class DictInitializer implements RangeCopier
{
    /** {@inheritDoc} */
    @Override
    public void copyRange(int channelIdx, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitOffset)
    {
        int srcPos = sourceStartIdx;
        int destPos = bufferStartIdx;
        // The end index is exclusive, so a totalLength of zero writes nothing.
        int endpos = sourceStartIdx + totalLength;

        if (channelIdx == 0)
        {
            int sv;
            int r;
            short short16;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                // The shift is signed, but masking with 0xFF drops any sign-extended bits, keeping
                // red in 0..255.
                r = (sv >> 16) & 0xFF;

                // The product is exact in int, so the added 0.5 never changes the result. For
                // example, 255 * 257 = 65535 narrows to short -1, whose two bytes are both 0xFF,
                // the full-scale unsigned value.
                short16 = (short)(0.5 + (r * 257));
                ByteUtils.writeShort(short16, buffer, destPos);
                // Each sample occupies two bytes, so the destination advances twice as fast as the
                // source.
                destPos += 2;
            }
        }
        else if (channelIdx == 1)
        {
            int sv;
            int g;
            short short16;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                g = (sv >> 8) & 0xFF;

                short16 = (short)(0.5 + (g * 257));
                ByteUtils.writeShort(short16, buffer, destPos);
                destPos += 2;
            }
        }
        else if (channelIdx == 2)
        {
            int sv;
            int b;
            short short16;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                b = sv & 0xFF;

                short16 = (short)(0.5 + (b * 257));
                ByteUtils.writeShort(short16, buffer, destPos);
                destPos += 2;
            }
        }
        else if (channelIdx == 3)
        {
            int sv;
            int a;
            short short16;
            while (srcPos < endpos)
            {
                sv = source[srcPos++];

                // The unsigned shift leaves alpha already in 0..255, so no mask is needed here.
                a = (sv >>> 24);

                short16 = (short)(0.5 + (a * 257));
                ByteUtils.writeShort(short16, buffer, destPos);
                destPos += 2;
            }
        }
    }
}
