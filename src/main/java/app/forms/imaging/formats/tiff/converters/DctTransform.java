package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;

/**
 * Converts a block of 32-bit ARGB pixels to 8-bit grayscale using the
 * 0.2989R + 0.5870G + 0.1140B luminance weights, writing one byte per pixel.
 * Advances both the source (32-bit pixels) and destination by
 * {@code totalLength} elements; channels and bit offset are ignored.
 */
public class DctTransform implements RangeCopier
{
    /** {@inheritDoc} */
    @Override
    public void copyRange(int bytesPerPixel, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int startBitOffset)
    {
        // One byte is written per pixel, so destination and source advance by the same count.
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

            // Levels 128..255 are stored as negative bytes with the same bit pattern.
            buffer[destPos++] = (byte)luminance;
        }
    }
}
