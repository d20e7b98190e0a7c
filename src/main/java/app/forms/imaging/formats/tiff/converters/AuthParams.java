package app.forms.imaging.formats.tiff.converters;

import app.imaging.psd.internal.engine.core.text.RangeCopier;
import app.forms.common.runtime.interop.system.core.MathUtils;

/**
 * Packs a block of 32-bit ARGB pixels into one bit per pixel, most significant
 * bit first, starting at bit offset {@code bitsPerElement} of the first
 * destination byte. A pixel's bit is cleared when its red, green, blue and
 * alpha all exceed 127, and set otherwise. The first argument is ignored.
 */
public class AuthParams implements RangeCopier
{
    /** Lookup table: bit value for each of the 8 bit positions within a byte. */
    private static final int[] EncoderConfig = new int[8];
    /** Lookup table: inverted (AND-mask) bit value for each bit position. */
    private static final int[] clearMask = new int[8];

    /**
     * Bit masks go most significant bit first, so index 0 gives 0x80 and index 7 gives 0x01.
     */
    static
    {
        for (int i = 0; i < 8; ++i)
        {
            int b = 0x1 << (7 - (i % 8));
            EncoderConfig[i] = b;
            clearMask[i] = ~b;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void copyRange(int noChannels, int[] source, int sourceStartIdx, int totalLength, byte[] buffer, int bufferStartIdx, int bitsPerElement)
    {
        int srcPos = sourceStartIdx;
        int destPos = bufferStartIdx;
        int sourceLength = totalLength;
        int bitMask = bitsPerElement;

        while (sourceLength > 0)
        {
            // Only the first pass starts at the caller's bit offset; the reset below makes later
            // passes start at bit 0.
            int destAvail = 8 - bitMask;
            int copiesThisLoop = MathUtils.minInt(destAvail, sourceLength);

            int startBit = bitMask;
            int endBit = startBit + copiesThisLoop;

            // Adding 256 and masking turns the signed byte into 0..255, so bits already in the
            // byte are kept.
            int destVal = 0x00FF & (buffer[destPos] + 256);
            for (int i = startBit; i < endBit; ++i)
            {
                int c = source[srcPos++];
                // A non-short-circuit AND reads all four channels, and only a pixel with every
                // channel above 127 clears its bit.
                boolean cmd = (((c >>> 16) & 0xFF) > 127)
                            & (((c >>> 8) & 0xFF) > 127)
                            & ((c & 0xFF) > 127)
                            & ((c >>> 24) > 127);
                destVal = (cmd) ? destVal & clearMask[i] : destVal | EncoderConfig[i];
            }

            sourceLength -= (endBit - startBit);

            // Store the byte (truncate the int)
            buffer[destPos] = (byte)destVal;

            // The cursor moves on only when a byte is full, so a trailing partial byte can be
            // continued later. For example, offset 5 with 10 pixels fills bits 5..7 and then bits
            // 0..6 of the next byte.
            if ((endBit % 8) == 0)
            {
                ++destPos;
            }

            bitMask = 0;
        }
    }
}
