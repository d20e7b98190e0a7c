package app.forms.imaging.core.internal.impl.filters;

import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

/**
 * Tracks the first row and the leftmost column holding a pixel that differs from the tag value.
 */
public class BoundsTracker extends LayerBase {

    /**
     * minX holds a row and minY holds a column despite the names; -1 means nothing has been found
     * yet.
     */
    private int minX, minY;

    public BoundsTracker(
        final RasterImage rect,  final int tagRGBA) {
        super(rect, tagRGBA);
        minX = -1;
        minY = -1;
    }

    public int getMinX() {
        return minX;
    }

    public boolean hasBounds() {
        return minX != -1 && minY != -1;
    }

    public int getMinY() {
        return minY;
    }

    @Override
    public void visit(final Rect2 rect) {
        // Skips rects at or right of the found column and at or below the found row. Note that
        // getLeft is compared with minY and getY with minX, matching the field meanings.
        if (hasBounds()  // rect cannot improve the found bounds

                && rect.getLeft() >= minY && rect.getY() >= minX) {
            return;
        }

        // A copy of rect is passed, so the reader cannot change the caller's rect.
        final int[] data = this.source.readIntRegion(rect.copy());
        final int rectWidth = rect.getWidth();

        int subX = 0;
        int subY = rect.getHeight();

        int x = -1;
        int y = -1;

        if (hasBounds() // rect starts at or below the found row, no row search needed
                && rect.getY() >= minX) {
            // Only a column left of the found one can improve the bounds here.
            final int limit = Math.min(minY - rect.getLeft(), rectWidth);
            SEARCH_LEFT:
            for (int i = 0; i < limit; i++) {
                for (int j = 0; j < subY; j++) {
                    if (data[(rectWidth * j) + i] != tagRGBA) {
                        x = i;
                        y = j;
                        break SEARCH_LEFT;
                    }
                }
            }
        } else {

            if (hasBounds() // rows below the found row are not searched
                    && rect.getBottom() > minX) {
                // Cuts the scan at the found row; for example, rect rows 10 to 20 with the found
                // row at 15 leave 5 rows.
                subY -= rect.getBottom() - minX;
            }

            SEARCH_X:
            for (int i = subX; i < subY; i++) {
                for (int j = subX; j < rectWidth; j++) {

                    if (data[(rectWidth * i) + j] != tagRGBA
                    ) {
                        y = i;
                        x = j;
                        break SEARCH_X;
                    }
                }
            }
        }

        // Either both coordinates are set or neither; any other result means the search failed.
        if (!(x != -1 && y != -1) ) {
            if (y != x) {
                throw new InvalidStateException("Result is not valid, algorithm must be corrected");
            }
        }

        // Looks below the first hit for a pixel further left in the rect.
        if (x != -1 && y < rect.getHeight() - 1 // a hit in the last row of the rect needs no column search
                && (!hasBounds() // the left edge of the rect may still improve the found column
                || rect.getLeft() < minY)) {

            int xFoundValueGlobal = rect.getLeft() + x;
            if (hasBounds() // only columns left of the found one are searched
                    && xFoundValueGlobal > minY

            ) {
                // Moves the column limit to the found column so that only columns left of it are
                // checked.
                x -= xFoundValueGlobal - minY;
            }

            SEARCH_Y:
            for (int i = 0; i < x; i++) {
                for (int j = y; j < rect.getHeight(); j++) {
                    if (data[(rectWidth * j) + i] != tagRGBA
                    ) {
                        x = i;
                        break SEARCH_Y;
                    }
                }
            }
        }

        if (x >= 0 && y >= 0) {
            final int calcY = rect.getY() + y;
            final int calcX = rect.getLeft() + x;

            // Bounds only decrease, keeping the topmost row and the leftmost column seen across
            // all rects.
            if (minX == -1 || minX > calcY) {
                minX = calcY;
            }
            if (minY == -1 || minY > calcX) {
                minY = calcX;
            }
        }

    }
}
