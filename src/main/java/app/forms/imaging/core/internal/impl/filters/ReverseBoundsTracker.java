package app.forms.imaging.core.internal.impl.filters;

import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

/**
 * Tracks the last row and the rightmost column holding a pixel that differs from the tag value.
 */
final class ReverseBoundsTracker extends LayerBase {

    /**
     * minX holds a row and minY holds a column; -1 means nothing has been found yet.
     */
    private int minX, minY;

    ReverseBoundsTracker(
        final RasterImage rect, final int tagRGBA) {
        super(rect, tagRGBA);
        minX = -1;
        minY = -1;
    }

    final int getMinX() {
        return minX;
    }

    final boolean hasBounds() {
        return minX != -1 && minY != -1;
    }

    final int getMinY() {
        return minY;
    }
    
    @Override
    public final void visit(final Rect2 rect) {
        // Skips rects that end at or above the found row and at or left of the found column.
        if (hasBounds() // rect cannot improve the found bounds
                && rect.getRight() <= minY && rect.getBottom() <= minX) {
            return;
        }

        final int[] data = this.source.readIntRegion(rect);
        int subX = rect.getWidth() - 1;
        int subY = rect.getHeight() - 1;

        final int rectWidth = rect.getWidth();

        int x = -1;
        int y = -1;

        if (hasBounds() // rect ends at or above the found row, no row search needed
                && rect.getBottom() <= minX) {
            // Only a column right of the found one can improve the bounds here.
            final int limit = Math.max(minY - rect.getLeft(), -1);
            SEARCH_RIGHT:
            for (int i = subX; i > limit; i--) {
                for (int j = subY; j >= 0; j--) {
                    if (data[(rectWidth * j) + i] != tagRGBA) {
                        x = i;
                        y = j;
                        break SEARCH_RIGHT;
                    }
                }
            }
        } else {

            int lowerY = 0;
            if (hasBounds() // rows above the found row are not searched
                    && rect.getTop() < minX) {
                // Rows above the found row are not scanned; for example, top 10 with the found row
                // at 14 starts at index 4.
                lowerY = minX - rect.getTop();
            }

            SEARCH_X:
            for (int i = subY; i >= lowerY; i--) {
                for (int j = subX; j >= 0; j--) {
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
        // Looks above the last hit for a pixel further right in the rect.
        if (x != -1 && y > 0 // a hit in the first row of the rect needs no column search

                && (!hasBounds() // the right edge of the rect may still improve the found column
                || minY < rect.getRight())) {

            int xFoundValueGlobal = rect.getLeft() + x;
            if (hasBounds() // only columns right of the found one are searched
                    && xFoundValueGlobal < minY

            ) {
                // Moves the column limit to the found column so that only columns right of it are
                // checked.
                x += minY - xFoundValueGlobal;
            }

            SEARCH_Y:
            for (int i = subX; i > x; i--) {
                for (int j = y; j >= 0; j--) {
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

            // Bounds only increase, keeping the bottom row and the rightmost column seen across
            // all rects.
            if (minX == -1 || minX < calcY) {
                minX = calcY;
            }
            if (minY == -1 || minY < calcX) {
                minY = calcX;
            }
        }
    }
}
