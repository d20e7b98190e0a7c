/*
 * Copies packed rows byte for byte, with no change to the pixels. onInitialized records whether
 * the source and destination line sizes match. convertLine then either copies everything in one
 * block or copies the bytes that hold pixel data row by row.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

final class RowCopyConverter extends ColorConverter {
    /**
     * Set only by onInitialized, so that must run before convertLine.
     */
    private boolean sameStride;

    @Override
    protected final void onInitialized() {
        this.sameStride = this.destinationLineSize == this.sourceLineSize;
    }

    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        boolean canBulkCopy;
        int bitsPerPixel = this.srcBitsPerPixel;
        // Example: pixelCount 10 at 4 bits and bit offset 0 gives lastBit 39 and firstByte 0.
        // limitBytes is then 39/8 − (0 − 1) = 5.
        int lastBit = ((pixelCount * bitsPerPixel) + sourceBitOffset) - 1;
        int firstByte = sourceBitOffset / 8;
        int limitBytes = (lastBit / 8) - (firstByte - 1);
        // Rows are contiguous and cover the full line: copy the whole block at once.
        if (this.sameStride && lineCount > 1 && firstByte == 0 && (lastBit / 8) == this.lastDataByte) {
            canBulkCopy = true;
        } else {
            canBulkCopy = false;
        }
        if (canBulkCopy) {
            // The block copy moves stride × lineCount bytes, including any padding between rows.
            System.arraycopy(source, sourceOffset, dest, destOffset, stride * lineCount);
            return;
        }
        for (int y = 0; y < lineCount; y++) {
            // Each row copies limitBytes starting at its own row start in source and dest.
            System.arraycopy(source, (sourceLineSize * y) + sourceOffset, dest, (y * stride) + destOffset, limitBytes);
        }
    }
}
