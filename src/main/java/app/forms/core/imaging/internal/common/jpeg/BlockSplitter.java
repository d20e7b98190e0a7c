/*
 * Cuts a rectangle into horizontal bands that are 8*nhSub rows tall and aligned to multiples of
 * that height. The first band that overlaps the rectangle is clipped to its top, and band number
 * index is clipped to its bottom.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.Rect2;

public final class BlockSplitter {
    public static Rect2 split(int n, int index, int nhSub, Rect2 input) {
        // Starts as the band height; trimmed for the first and last band.
        int extent = 8 * nhSub;
        int firstBand = input.getY() / extent;
        int startY = n == firstBand ? input.getY() : n * extent;
        int end;

        // With nhSub 2 (bands of 16), y 20 and bottom 70, the first band is 1: band 1 gives y 20
        // and height 12, and the last band, 4, gives y 64 and height 6.
        if (n == index) {
            if (n != firstBand) {
                extent = input.getBottom() - n * extent;
            } else {
                end = input.getBottom();
                extent = end - input.getY();
            }
        } else if (n == firstBand) {
            end = (n + 1) * extent;
            extent = end - input.getY();
        }

        return new Rect2(input.getLeft(), startY, input.getWidth(), extent);
    }
}
