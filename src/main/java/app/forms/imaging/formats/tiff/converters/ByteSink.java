package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

/**
 * Converts a block of 32-bit ARGB pixels to 32-bit grayscale, writing the 8-bit
 * luminance replicated into all four bytes of each destination value. Advances
 * the source by {@code totalLength} pixels and the destination by 4 bytes per pixel.
 */
public class ByteSink implements RangeCopier
{
    /** {@inheritDoc} */
    @Override
    public void copyRange(int totalWidth, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitsPerElement)
    {
        // A pixel's 8-bit gray level fills all four output bytes, and the source advances one int
        // per pixel.
        int srcPos = sourceStartIdx;
        int destPos = bufferStartIdx;
        int endpos = sourceStartIdx + totalLength;
        while (srcPos < endpos)
        {
            int c;
            int r, g, b;
            long luminance;
            c = source[srcPos++];
            r = (c >>> 16) & 0xFF;
            g = (c >>> 8) & 0xFF;
            b = c & 0xFF;
            // luminance weights 0.2989, 0.5870 and 0.1140, scaled by 10000
            luminance = (long)r * 2989L
                      + (long)g * 5870L
                      + (long)b * 1140L;
            // round to nearest after dividing out the 10000 scale
            boolean roundUp = (luminance % 10000L) >= 5000L;
            luminance /= 10000L;
            if (roundUp)
            {
                ++luminance;
            }

            // Each shift-and-add copies the byte upward, so 0x80 becomes 0x8080 and then
            // 0x80808080.
            long color32 = luminance & 0xFF;
            color32 += (color32 << 8);
            color32 += (color32 << 16);

            ByteUtils.writeLowInt(color32, buffer, destPos);
            destPos += 4;
        }
    }
}
