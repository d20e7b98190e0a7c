/*
 * Swaps the first and third byte of each three-byte pixel while copying rows, either from one
 * interleaved buffer (convertLine) or from three separate planes (interleavePlanes). Both loop
 * over lineIndex rows, using it as a row count, and start each output row availableColorSlots
 * bytes after the previous one.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.imaging.drawing.Rect2;

/**
 * Reverses the byte order of three-byte samples.
 */
public class BgrReorderConverter extends ColorConverter {
    /**
     * Converts the given rows of three-byte samples to reversed byte order.
     */
    @Override
    protected final void convertLine(
        byte[] src,
        int startIndex,
        int startBit,
        int count,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots) {
        final int lineSize = sourceLineSize;
        for (int y = 0; y < lineIndex; y++) {
            int srcIndex = (y * lineSize) + startIndex;
            // Source rows are sourceLineSize bytes apart and destination rows availableColorSlots
            // bytes apart, so any padding at the end of either row is left untouched.
            int dstIndex = (y * availableColorSlots) + offset;
            for (int x = 0; x < count; x++) {
                byte b1 = src[srcIndex++];
                byte b2 = src[srcIndex++];
                byte b3 = src[srcIndex++];
                //GOT: B1, B2, B3
                //2BE: B3, B2, B1
                dst[dstIndex++] = b3;
                dst[dstIndex++] = b2;
                dst[dstIndex++] = b1;
            }
        }
    }

    /**
     * Plane 2 supplies the first output byte and plane 0 the last. Columns run from rect's x to
     * its right edge as offsets from startIndex, and both row starts are advanced after each row
     * rather than recomputed.
     */
    @Override
    protected final void interleavePlanes(
        Rect2 rect,
        byte[][] srcPlanes,
        int startIndex,
        int startBit,
        int ih,
        int lineIndex,
        byte[] dst,
        int offset,
        int availableColorSlots,
        int lineSize) {
        int left = rect.getX();
        int right = rect.getRight();
        for (int i = 0; i < lineIndex; i++) {
            int dstIndex = offset;
            for (int j = left; j < right; j++) {
                int index = startIndex + j;
                dst[dstIndex++] = srcPlanes[2][index];
                dst[dstIndex++] = srcPlanes[1][index];
                dst[dstIndex++] = srcPlanes[0][index];
            }
            startIndex += lineSize;
            offset += availableColorSlots;
        }
    }
}
