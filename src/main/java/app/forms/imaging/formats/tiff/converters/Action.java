package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

/**
 * Converts a block of 32-bit ARGB pixels to 16-bit grayscale (one 16-bit word
 * per pixel) using the 0.2989R + 0.5870G + 0.1140B luminance weights,
 * scaled by 257 to the 16-bit range.
 */
public class Action implements RangeCopier
{
    /** {@inheritDoc} */
    @Override
    public void copyRange(int noChannels, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitsPerElement)
    {
        int srcPos = sourceStartIdx;
        int destPos = bufferStartIdx;
        int endpos = sourceStartIdx + totalLength;
        while (srcPos < endpos)
        {
            int c;
            int r, g, b, luminance;
            c = source[srcPos++];

            r = (c >>> 16) & 0xFF;
            g = (c >>> 8) & 0xFF;
            b = c & 0xFF;

            // The weights are scaled by 10000 and each channel is at most 255, so this sum is at
            // most 2549745.
            luminance = r * 2989
                      + g * 5870
                      + b * 1140;
            // Scaling by 257 maps 0..255 to 0..65535, and 2549745 * 257 = 655284465 still fits in
            // an int.
            luminance *= 257;
            // round to nearest after dividing out the 10000 scale
            boolean roundUp = (luminance % 10000) >= 5000;
            luminance /= 10000;
            if (roundUp)
            {
                ++luminance;
            }

            // Values above 32767 become negative shorts, but the low 16 bits are unchanged.
            ByteUtils.writeShort((short)luminance, buffer, destPos);

            destPos += 2;
        }
    }
}
