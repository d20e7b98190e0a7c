/*
 * Gives the clipped pixel rectangle of one row of JPEG blocks.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.Rect2;

/**
 * The pixel area of one row of DCT blocks (MCUs) inside an area: the row's blocks are squares of
 * tileCount * 8 pixels, from block 0 to block maxBlockX.
 */
public final class BlockRowBounds {

    private BlockRowBounds() {
    }

    /**
     * The part of block row blockRow that lies inside area, or an empty rectangle when the row
     * misses it. With 16-pixel blocks (tileCount 2), row 3 and maxBlockX 9 cover (0, 48, 160, 16)
     * before clipping.
     */
    public static Rect2 compute(int blockRow, int maxBlockX, int tileCount, Rect2 area) {
        int blockSize = tileCount * 8;
        // The row always starts at x 0 whatever the area, and maxBlockX is inclusive: tileCount 1,
        // row 0, maxBlockX 3 gives (0, 0, 32, 8).
        Rect2 row = new Rect2(0, blockRow * blockSize, (maxBlockX + 1) * blockSize, blockSize);
        return Rect2.intersection(row, area);
    }
}
