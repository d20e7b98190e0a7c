/*
 * Scales a rectangle of ARGB pixels to the target size with bilinear interpolation and hands the
 * result to a delegate renderer one tile at a time. renderGlyphs maps the incoming source
 * rectangle into destination space and fills a grid chunk with interpolated pixels. It forwards
 * each finished tile, with its destination bounds, to the delegate. It then moves to the next tile
 * until every destination pixel of the mapped rectangle has been produced.
 */
package app.forms.graphics.internal.imaging.resize;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import sdk.core.framework.graphics.internal.common.memory.ArrayChunk;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class BilinearTileFilter extends TileFilter {

    public BilinearTileFilter(int srcWidth, int srcHeight, int targetWidth, int targetHeight, GlyphRenderer renderer, MemoryScope memoryScope) {
        super(srcWidth, srcHeight, targetWidth, targetHeight, renderer, memoryScope);
    }

    @Override
    public void renderGlyphs(Rect2 rect2, int[] pixels, Point2 point2, Point2 point2a) {
        final int[] samples = prepareSamples(rect2, pixels);
        final Rect2 mapped = mapRect(rect2);

        ArrayChunk<Integer> arrayChunk = AllocatorFactory.forType(0)
                .allocateGrid(int.class, mapped.getWidth(), mapped.getHeight());

        // Source pixels per destination pixel on each axis; for example, 100 source columns scaled
        // to 50 gives an xRatio of 2.0.
        double xRatio = (double) getSrcWidth() / getDestWidth();
        double yRatio = (double) getSrcHeight() / getDestHeight();

        GlyphRenderer glyphRenderer = getDelegate();

        // Count of destination pixels still to produce; the loop ends once the columns*rows of
        // every emitted tile have been subtracted.
        int remaining = mapped.getWidth() * mapped.getHeight();

        // Tile width and height start from the chunk's offset and length values. lineStride keeps
        // the unclipped width, so row y of a tile always starts at y*lineStride even after columns
        // is clipped.
        int columns = arrayChunk.getOffset();
        int rows = arrayChunk.getLength();

        int startX = mapped.getX();
        int startY = mapped.getTop();
        int lineStride = arrayChunk.getOffset();

        int srcRectWidth = rect2.getWidth();

        int srcRectX = rect2.getX();
        int srcRectY = rect2.getTop();

        int offsetX = 0, offsetY = 0;
        while (remaining > 0) {
            // Clip the tile so it does not run past the mapped rectangle's right or bottom edge.
            if (startX + offsetX + columns > mapped.getRight()) {
                columns -= (startX + offsetX + columns) - mapped.getRight();
            }
            if (startY + offsetY + rows > mapped.getBottom()) {
                rows -= (startY + offsetY + rows) - mapped.getBottom();
            }
            int data[] = arrayChunk.getArray();

            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    // Map the destination pixel's centre back into source space, then subtract the
                    // source rectangle origin so the coordinate indexes into samples. For example,
                    // with xRatio 2.0, destination x 3 gives 3.5*2 = 7.0, and subtracting srcRectX
                    // 4 leaves 3.0.
                    double xx = ((startX + offsetX + x + 0.5) * xRatio) - srcRectX;
                    double yy = ((startY + offsetY + y + 0.5) * yRatio) - srcRectY;

                    int x1 = Conversions.doubleToInt(xx);
                    int y1 = Conversions.doubleToInt(yy);

                    // Keep only the fractional parts, which become the weights toward the right
                    // and lower neighbours.
                    xx = xx - x1;
                    yy = yy - y1;

                    int index = y1 * srcRectWidth + x1;

                    // When the lower-right neighbour would fall at or past the end of samples, one
                    // sample is copied instead of interpolated, clamped to the last element.
                    if ((index + srcRectWidth + 1) >= samples.length) {
                        index = (index < samples.length) ? index : (samples.length - 1);

                        data[(y * lineStride) + x] = samples[index];
                        continue;
                    }

                    int index1 = index;
                    int index2 = index + 1;
                    int index3 = index + srcRectWidth;
                    int index4 = index + srcRectWidth + 1;

                    int pixel1 = samples[index1];
                    int pixel2 = samples[index2];
                    int pixel3 = samples[index3];
                    int pixel4 = samples[index4];

                    // Each channel is blended vertically within the left and right columns, then
                    // horizontally. For example, with xx 0.25 and yy 0.5, a and b are the means of
                    // the left and right pairs, and the result is 0.75a + 0.25b.
                    double a = ((pixel1 >> 24) & 0xff) * (1 - yy) + ((pixel3 >> 24) & 0xff) * yy;
                    double b = ((pixel2 >> 24) & 0xff) * (1 - yy) + ((pixel4 >> 24) & 0xff) * yy;

                    double alpha = (1 - xx) * a + xx * b;

                    a = ((pixel1 >> 16) & 0xff) * (1 - yy) + ((pixel3 >> 16) & 0xff) * yy;
                    b = ((pixel2 >> 16) & 0xff) * (1 - yy) + ((pixel4 >> 16) & 0xff) * yy;

                    double red = (1 - xx) * a + xx * b;


                    a = ((pixel1 >> 8) & 0xff) * (1 - yy) + ((pixel3 >> 8) & 0xff) * yy;
                    b = ((pixel2 >> 8) & 0xff) * (1 - yy) + ((pixel4 >> 8) & 0xff) * yy;

                    double green = (1 - xx) * a + xx * b;


                    a = (pixel1 & 0xff) * (1 - yy) + (pixel3 & 0xff) * yy;
                    b = (pixel2 & 0xff) * (1 - yy) + (pixel4 & 0xff) * yy;

                    double blue = (1 - xx) * a + xx * b;

                    // Repack the four blended channels as one ARGB int.
                    int pixel = Conversions.doubleToInt(alpha) << 24 |
                            Conversions.doubleToInt(red) << 16 |
                            Conversions.doubleToInt(green) << 8 |
                            Conversions.doubleToInt(blue);

                    data[(y * lineStride) + x] = pixel;
                }
            }

            // Pass the finished tile to the delegate with its destination bounds and its top-left
            // and bottom-right corners.
            Rect2 bounds = new Rect2(startX + offsetX, startY + offsetY, columns, rows);
            glyphRenderer.renderGlyphs(bounds, data, bounds.getLocation(),
                    new Point2(bounds.getRight(), bounds.getBottom()));

            remaining -= columns * rows;

            // Tiles taller than one row advance downward. Single-row tiles advance across, and on
            // reaching the mapped width they wrap to the next row and restore the full tile width.
            if (rows > 1) {
                offsetY += rows;
            } else {
                offsetX += columns;
                if (offsetX >= mapped.getWidth()) {
                    offsetY++;
                    offsetX = 0;
                    columns = arrayChunk.getOffset();
                }
            }
        }

        // Ask the cache to free memory once the whole rectangle has been emitted.
        getCache().gcIfLowMemory();
    }
}
