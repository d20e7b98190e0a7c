/*
 * Copies a run of bits between byte buffers, where bit offset 0 is the most significant bit of
 * byte 0. Each loop pass takes the bits left in the current source byte and merges them through
 * writeBits into a one-element box holding the destination byte, spilling any remainder into the
 * next destination byte. copyBitsTo repeats copyBits for a FlatArray of boxed bytes.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.common.runtime.interop.system.core.MathUtils;

public final class BitCopy {
    public static void copyBits(byte[] src, int srcOffset, byte[] dest, int dstOffset, int bitCount) {
        while (bitCount > 0) {
            final int srcOffsetIn = srcOffset % 8;
            final byte srcByte = src[srcOffset / 8];
            final int srcWriteLen = MathUtils.minInt(8 - srcOffsetIn, bitCount);

            final int dstOffsetIn = dstOffset % 8;
            final byte destByte = dest[dstOffset / 8];
            // Example: srcOffset 3, dstOffset 6 and bitCount 10 give a 5-bit chunk, but only 2 of
            // those bits fit before the destination byte ends.
            final int dstWriteLen = MathUtils.minInt(8 - dstOffsetIn, srcWriteLen);
            byte[] writeBuffer = { destByte };
            writeBits(srcByte, srcOffsetIn, writeBuffer, dstOffsetIn, dstWriteLen);
            dest[dstOffset / 8] = writeBuffer[0];
            dstOffset += dstWriteLen;

            // The other 3 bits go into the next destination byte from its bit 0; a chunk is at
            // most 8 bits, so it never spans more than two destination bytes.
            if (srcWriteLen > dstWriteLen) {
                writeBuffer[0] = dest[dstOffset / 8];
                final int dstOffsetIn2 = dstOffset % 8;
                final int dstWriteLen2 = srcWriteLen - dstWriteLen;
                writeBits(srcByte, srcOffsetIn + dstWriteLen, writeBuffer, dstOffsetIn2, dstWriteLen2);
                dest[dstOffset / 8] = writeBuffer[0];
                dstOffset += dstWriteLen2;
            }

            bitCount -= srcWriteLen;
            srcOffset += srcWriteLen;
        }
    }

    private static void writeBits(byte srcByte, int srcOffsetIn, byte[] destByteBox, int dstOffsetIn, int length) {
        long srcByte2 = (long)srcByte & 255;
        // Right-align the wanted bits, so offset 3 with length 5 needs no shift.
        srcByte2 >>>= (8 - srcOffsetIn - length);
        final long mask = (1 << length) - 1;
        long shiftedVal = (srcByte2 & mask) << (32 - length);
        // Raising the bits to the top of 32 bits and then dropping them puts the first one at
        // position 7 minus dstOffsetIn.
        shiftedVal >>>= (24 + dstOffsetIn);

        // This is evaluated in int, so the left shift drops all but length ones before they are
        // placed; dstOffsetIn 6 with length 2 gives 0x03, and dstOffsetIn 0 with length 3 gives
        // 0xE0.
        final long destMask = ((255 >>> (8 - dstOffsetIn - length)) << (32 - length)) >>> (24 + dstOffsetIn);

        // Clear areas of dest byte that will be modified
        long destByte2 = ((long)destByteBox[0]) & 255;
        destByte2 &= ~destMask;

        destByte2 |= shiftedVal;
        destByteBox[0] = (byte)destByte2;
    }

    public static void copyBitsTo(byte[] src, int srcOffset, FlatArray<Byte> dest, int dstOffset, int bitCount) {
        while(bitCount > 0) {
            int srcOffsetIn = srcOffset % 8;
            final byte srcByte = src[srcOffset / 8];
            int srcWriteLen = MathUtils.minInt(8 - srcOffsetIn, bitCount);

            int dstOffsetIn = dstOffset % 8;
            final byte destByte = (Byte) dest.get(dstOffset / 8);
            int dstWriteLen = MathUtils.minInt(8 - dstOffsetIn, srcWriteLen);
            byte[] writeBuffer = { destByte };
            writeBits(srcByte, srcOffsetIn, writeBuffer, dstOffsetIn, dstWriteLen);
            dest.set(dstOffset / 8, writeBuffer[0]);
            dstOffset += dstWriteLen;
            if (srcWriteLen > dstWriteLen) {
                writeBuffer[0] = (Byte) dest.get(dstOffset / 8);
                dstOffsetIn = dstOffset % 8;
                int dstWriteLen2 = srcWriteLen - dstWriteLen;
                writeBits(srcByte, srcOffsetIn + dstWriteLen, writeBuffer, dstOffsetIn, dstWriteLen2);
                dest.set(dstOffset / 8, writeBuffer[0]);
                dstOffset += dstWriteLen2;
            }

            bitCount -= srcWriteLen;
            srcOffset += srcWriteLen;
        }
    }
}
