/*
 * Expands one byte per pixel into three identical bytes, either from an interleaved row or from
 * the first component plane.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.imaging.drawing.Rect2;

public class RepeatConverter extends ColorConverter {
    // Expands each single-byte sample into three identical bytes.
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);
            for (int x = 0; x < pixelCount; x++) {
                // Source rows hold one byte per pixel, so the sample sits at the row start plus x.
                byte value = source[sourceOffset2 + x];
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = value;
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = value;
                destOffset2 = destOffset4 + 1;
                dest[destOffset4] = value;
            }
        }
    }

    /**
     * Reads only plane 0. It runs lineCount rows, not the rectangle's height, and spans the
     * rectangle's horizontal extent.
     */
    @Override
    protected final void interleavePlanes(Rect2 rect, byte[][] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int destStride, int sourceStride) {
        int leftEdge = rect.getX();
        int rightEdge = rect.getRight();
        byte[] plane = source[0];
        for (int row = 0; row < lineCount; row++) {
            int destOffset2 = destOffset;
            for (int x = leftEdge; x < rightEdge; x++) {
                // sourceOffset must point at the start of the row, because leftEdge is added
                // through x.
                byte value = plane[sourceOffset + x];
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = value;
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = value;
                destOffset2 = destOffset4 + 1;
                dest[destOffset4] = value;
            }

            // Both offsets move by their own strides each row, so source and dest may use
            // different row widths.
            sourceOffset += sourceStride;
            destOffset += destStride;
        }
    }
}
