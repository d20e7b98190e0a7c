/*
 * Re-encodes packed palette indices from srcBitsPerPixel bits to bitsPerSample bits through a
 * precomputed table. onInitialized must run first: it builds expandedTable, which holds, for every
 * possible source byte, the destination byte produced from each group of its indices. Depending on
 * outputStride, each index is mapped directly, through the two palettes, or through an index map.
 * convertLine then only looks source bytes up in that table and writes up to valuesPerByte
 * destination bytes per source byte.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;

class IndexedPaletteConverter extends ColorConverter {
    /**
     * The number of source bits covered by one destination byte; it is used to find which table a
     * starting bit falls in.
     */
    private int bitsPerValue;
    /**
     * Holds valuesPerByte tables of 256 bytes each, back to back. Table t, at offset t*256, gives
     * for a source byte the destination byte built from its t-th group of indices.
     */
    protected byte[] expandedTable;
    /**
     * The number of destination bytes made from one source byte, which is also the number of
     * tables in expandedTable.
     */
    private int valuesPerByte;

    @Override
    protected final void onInitialized() {
        // Both palettes are required even when outputStride selects the direct mapping, which
        // reads neither.
        if (sourceBuffer == null) {
            throw new ArgumentNullException("SourcePalette");
        } else if (destBuffer == null) {
            throw new ArgumentNullException("DestinationColorPalette");
        } else {
            int srcEntries = 1 << srcBitsPerPixel;
            int srcValuesPerByte = 8 / srcBitsPerPixel;
            int srcMask = srcEntries - 1;

            int dstEntries = 1 << bitsPerSample;
            int dstMask = dstEntries - 1;
            int dstValuesPerByte = 8 / bitsPerSample;
            // With a 4-bit source and an 8-bit destination, 2 / 1 gives two output bytes per
            // source byte. With an 8-bit source and a 4-bit destination, 1 / 2 is 0, so each
            // source byte yields one output byte holding its single index in the top bits, and
            // dstValuesPerByte is reduced to match.
            if ((this.valuesPerByte = srcValuesPerByte / dstValuesPerByte) == 0) {
                this.valuesPerByte = 1;
                dstValuesPerByte = srcValuesPerByte;
            }
            int tableCount = this.valuesPerByte;
            bitsPerValue = 8 / tableCount;
            expandedTable = new byte[(tableCount * 256)];
            int mode = outputStride;
            int val;
            int k;
            if (mode == 1) {
                CachedIndexReader cachedReader = new CachedIndexReader(destBuffer);
                int[] srcOffsets = ColorConverter.ensureCapacity(sourceBuffer, srcBitsPerPixel).getOffsets();
                for (val = 0; val < 256; val++) {
                    k = 8 - srcBitsPerPixel;
                    int i = 0;
                    int l = 0;
                    // Each pass builds one destination byte from dstValuesPerByte consecutive
                    // indices. k keeps falling across passes, so indices are taken from the most
                    // significant end, and l moves on to the next table.
                    while (i < srcValuesPerByte) {
                        int m = 8 - bitsPerSample;
                        byte b = 0;
                        for (int n = 0; n < dstValuesPerByte; n++) {
                            // The source index selects an entry of srcOffsets, which getSpacing
                            // turns into a destination index; results above dstMask fall back to
                            // transparency.
                            int val2 = cachedReader.getSpacing(srcOffsets[(val >> k & srcMask)]);
                            if (val2 > dstMask) {
                                val2 = transparency;
                            }
                            b = (byte) (val2 << m & 255 | b & 255);
                            k -= srcBitsPerPixel;
                            m -= bitsPerSample;
                        }
                        expandedTable[val + l] = b;
                        i += dstValuesPerByte;
                        l += 256;
                    }
                }
            } else if (mode == 0) {
                for (val = 0; val < 256; val++) {
                    k = 8 - srcBitsPerPixel;
                    int i = 0;
                    int l = 0;
                    while (i < srcValuesPerByte) {
                        int m = 8 - bitsPerSample;
                        byte b = 0;
                        for (int n = 0; n < dstValuesPerByte; n++) {
                            int val2 = val >> k & srcMask;
                            if (val2 > dstMask) {
                                val2 = transparency;
                            }
                            b = (byte) (b & 255 | val2 << m & 255);
                            k -= srcBitsPerPixel;
                            m -= bitsPerSample;
                        }
                        expandedTable[val + l] = b;
                        i += dstValuesPerByte;
                        l += 256;
                    }
                }
            } else {
                // Here each index is replaced by its indexMap entry, which is shifted into its
                // place in the byte.
                byte[] indexMap = validateIndexMap(alphaConverter, sourceFormat, pixelFormat, srcEntries, dstEntries);
                for (val = 0; val < 256; val++) {
                    k = 8 - srcBitsPerPixel;
                    int i = 0;
                    int l = 0;
                    while (i < srcValuesPerByte) {
                        int m = 8 - bitsPerSample;
                        byte b = 0;
                        for (int n = 0; n < dstValuesPerByte; n++) {
                            b = (byte) (b & 255 |
                                            (indexMap[(val >> k & srcMask)] & 255) << m & 255);
                            k -= srcBitsPerPixel;
                            m -= bitsPerSample;
                        }
                        expandedTable[val + l] = b;
                        i += dstValuesPerByte;
                        l += 256;
                    }
                }
            }
        }
    }

    /**
     * Converts rows of indexed samples using the prepared lookup table.
     */
    @Override
    protected void convertLine(
        byte[] src,
        int startIndex,
        int startBit,
        int count,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots) {
        // Sizes are computed once for all rows. Example with a 4-bit source, an 8-bit destination,
        // startBit 4 and count 3: lastBitIndex is 16, srcEnd is 2 source bytes, dstStart is 1,
        // dstEnd is 3 destination bytes, and firstTable is 1 because the run starts at the low
        // nibble.
        int lastBitIndex = startBit + (srcBitsPerPixel * count);
        int srcEnd = ((lastBitIndex - 1) / 8) - (startBit / 8) + 1;
        int dstStart = (startBit * valuesPerByte) / 8;
        int dstEnd = (((lastBitIndex * valuesPerByte) - 1) / 8) - dstStart + 1;
        int firstTable = (startBit / bitsPerValue) % valuesPerByte;
        for (int line = 0; line < lineIndex; line++) {
            int srcIndex = startIndex + (sourceLineSize * line);
            int dstIndex = offset + (line * availableColorSlots);
            int tableOffset = firstTable << 8;
            int skipped = firstTable;
            int dstCount = 0;
            // Only the first source byte of a row starts part-way, at firstTable; later bytes
            // start at table 0. In the example, the first byte yields one output byte and the
            // second yields two.
            for (int col = 0; col < srcEnd; col++, skipped = 0, tableOffset = 0) {
                int srcValue = src[srcIndex++] & 255;
                int remaining = valuesPerByte - skipped;
                // Capping at dstEnd - dstCount stops the last source byte from writing more output
                // bytes than the run needs.
                int numDstToTake = MathUtils.minInt(MathUtils.minInt(valuesPerByte, remaining), dstEnd - dstCount);
                for (int pixel = 0; pixel < numDstToTake; pixel++) {
                    byte val = expandedTable[srcValue + tableOffset];
                    tableOffset += 256;
                    dst[dstCount + dstIndex] = val;
                    dstCount++;
                }
            }
        }
    }
}
