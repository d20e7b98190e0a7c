/*
 * Copies pixel data unchanged. convertLine handles interleaved rows, and interleavePlanes handles
 * one byte array per component over a rectangle.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

import app.forms.imaging.drawing.Rect2;

public class PlainCopyConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        // A single block of stride × lineCount bytes is copied, so source rows must use the same
        // stride as dest.
        System.arraycopy(source, sourceOffset, dest, destOffset, stride * lineCount);
    }

    // Interleaves the component planes of the rectangle into dest, starting at index 0.
    @Override
    protected final void interleavePlanes(Rect2 rect, byte[][] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int destStride, int sourceStride) {
        int componentCount = sourceFormat.getComponentCount();
        int rectBottom = rect.getBottom();
        int rightEdge = rect.getRight();
        int leftEdge = rect.getX();
        int row = rect.getTop();
        int destIndex = 0;
        while (row < rectBottom) {
            // The row start within each plane is row × sourceStride, and x then indexes from the
            // rectangle's left edge.
            int rowOffset = row * sourceStride;

            for (int x = leftEdge; x < rightEdge; x++) {
                int component = 0;
                while (component < componentCount) {
                    // Pixel-major order: with three components, dest gets plane 0, 1 and 2 at x,
                    // then the same at x + 1.
                    dest[destIndex] = source[component][rowOffset + x];
                    component++;
                    destIndex++;
                }
            }

            row++;
        }
    }
}
