/*
 * Turns a packed one-bit-per-pixel bitmap into outline points. trace walks the bitmap row by row
 * and gathers each horizontal run of set pixels in a PixelCursor. emitQuad then appends a closed
 * five-point rectangle for that run to the path of the GlyphMetrics given at construction.
 * Coordinates are pixel positions shifted by the bounds' x minimum and multiplied by the scale. A
 * run is flushed when a clear pixel ends it or when its row ends, so no rectangle spans two rows.
 */
package app.forms.fonts.core;


class BitmapContourTracer {
    private GlyphMetrics target;
    private double scale;
    public BitmapContourTracer(GlyphMetrics metrics, double pixelScale) {
        target             = metrics;
        scale              = pixelScale;
    }

    // Adds a closed rectangle one pixel high that covers the given run of set pixels.
    private void emitQuad(final FontProgram2.FontBounds bounds, final PixelCursor run) {
        // The y term simplifies to (getWidth() - run.y) * scale, so higher rows get larger y. The
        // right edge adds one pixel so that endX is covered: startX 2, endX 4, xMin 0 and scale 10
        // give x from 20 to 50.
        double left        = (run.startX                    + bounds.getXMin()) * scale,
               right       = (run.endX     + bounds.getXMin()) * scale,
               baseY       = ((bounds.getYMin() - run.y -
                       (bounds.getYMin() - bounds.getWidth())) * scale);

        target.getPath().getGlyphSet().add(new DoublePoint2(left, baseY));
        target.getPath().getGlyphSet().add(new MutablePoint2(left, baseY + scale*1));
        target.getPath().getGlyphSet().add(new MutablePoint2(right + scale*1, baseY + scale*1));
        target.getPath().getGlyphSet().add(new MutablePoint2(right + scale*1, baseY));
        // The fifth point repeats the first, closing the rectangle.
        target.getPath().getGlyphSet().add(new Point2(left, baseY));
    }

    public final void trace(FontProgram2.FontBounds bounds) {
        // A copy, so resetting or extending the cursor never writes into the shared EMPTY
        // sentinel.
        PixelCursor cursor = PixelCursor.EMPTY.duplicate();

        // getYMin() serves as the row count and getXMax() as the number of pixels per row.
        for (int row = 0; row < bounds.getYMin(); row++) {
            for (int column = 0; column < bounds.getXMax(); column++) {

                // The pixel index is row * getXMax() + column across the whole bitmap, with no
                // per-row padding; index 10 lies in byte 1 and, with bitIndex 8, tests mask 1 << 5
                // = 0x20.
                int pixelByte = (int)((bounds.getXMax() * row + column) / 8.0),
                    byteBitBase         = (pixelByte << 3),
                    bit   = 1,
                    bitIndex        = byteBitBase,
                    offset          = (row * bounds.getXMax() + column),
                    byteIndex            = (int)(offset / 8.0);

                // pixels are packed most significant bit first
                boolean isSet = ((bit << 7 - (offset - bitIndex)) & (bounds.getData()[byteIndex]
                        & 0xff)) != 0;

                if (isSet)
                    if (cursor.isEmpty())
                        cursor = new PixelCursor(column, row);
                    else
                        cursor.endX++;

                else if (!cursor.isEmpty()) {
                    emitQuad(bounds, cursor.duplicate());
                    PixelCursor.EMPTY.copyTo(cursor);

                }
            }

            // Flushes a run that reaches the row's last column.
            if (!cursor.isEmpty()) {
                emitQuad(bounds, cursor.duplicate());
                PixelCursor.EMPTY.copyTo(cursor);
            }
        }
    }

    final static class PixelCursor extends app.forms.core.util.base.TypedCollection<PixelCursor> {
        public static PixelCursor EMPTY = new PixelCursor(-1, -1);

        public int startX,
                 endX,
                 y;

        public PixelCursor() {
        }

        public PixelCursor(int x, int row)
         {
            startX = x;
            endX  = startX;
            y     = row;
        }

        public final boolean isEmpty() {
            // Only startX and y are compared, so endX does not affect emptiness.
            if (startX == EMPTY.startX && y == EMPTY.y)
                return true;

            return false;
        }

        public final void copyTo(PixelCursor target) {
            target.startX      = this.startX;
            target.endX        = this.endX;
            target.y      = this.y;
        }

        @Override
        public final Object clone() {
            return duplicate();
        }

        @Override
        public final boolean equals(Object other) {
            if (null == other)
                return false;

            if (this == other)
                return true;

            if (!(other instanceof PixelCursor))
                return false;

            PixelCursor cursor          = (PixelCursor)other;

            return cursor.startX == startX && cursor.endX == endX && cursor.y == y;
        }

        @Override
        public final Object produce() {
            return duplicate();
        }

        public final PixelCursor duplicate() {
            PixelCursor copy = new PixelCursor();
            copyTo(copy);
            return copy;
        }

    }
}
