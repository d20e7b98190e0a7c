/*
 * Copies a rectangular area out of an image stored as a grid of tiles. For each tile row the
 * rectangle touches, it asks the TileSource only for the overlapping part of each tile, in
 * tile-local coordinates. When a row spans several tile columns, the pieces are painted into a
 * PartialPixelBuffer covering that strip, and the strip goes to the sink in one call. A single
 * column is sent straight to the sink. Tiles for which the source returns null are skipped.
 */
package app.forms.imaging.render.impl.tiles;

import imaging.sdk.core.framework.internal.shared.processing.PartialPixelBuffer;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class TileAssembler {
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;

    private final GlyphRenderer sink;

    public TileAssembler(int imageWidth, int tileWidth, int tileHeight, GlyphRenderer sink) {
        super();
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.sink = sink;
    }


    public void assemble(Rect2 srcrect, TileSource source) {
        // Tile columns per image row, rounded up, used to build row-major tile ids. Example:
        // imageWidth 100 and tileWidth 32 give 4 columns, so the tile at column 1, row 2 has id 9.
        int nx = (imageWidth + tileWidth - 1) / tileWidth;
        int y0 = srcrect.getY() / tileHeight;
        // Last tile row and column covered, inclusive; the -1 keeps an edge that sits on a tile
        // boundary from reaching into the next tile. Example: y 10, height 54, tileHeight 32 gives
        // rows 0 to 1.
        int y1 = (srcrect.getY() + srcrect.getHeight() - 1) / tileHeight;
        int x0 = srcrect.getLeft() / tileWidth;
        int x1 = (srcrect.getLeft() + srcrect.getWidth() - 1) / tileWidth;
        for (int j = y0; j <= y1; j++) {
            int ey0 = j * tileHeight;
            int sy0;
            if (j == y0)
                sy0 = srcrect.getY() % tileHeight;
            else
                sy0 = 0;
            // Pixel rows taken from this tile row: up to the rectangle's bottom on the last row,
            // otherwise to the tile's end, minus the offset into the tile. Example: y 10, bottom
            // 64, tileHeight 32 gives 22 rows, then 32.
            int ey = (j == y1 ? srcrect.getBottom() - ey0 : tileHeight) - sy0;
            if (x1 > x0) {
                // just assemble segments per row
                Rect2 rowRect = new Rect2(srcrect.getLeft(),
                        ey0 + sy0, srcrect.getWidth(), ey);
                PartialPixelBuffer segments
                        = new PartialPixelBuffer(rowRect.copy());
                for (int i = x0; i <= x1; i++) {
                    int sx0, ex0;
                    int ex0s = tileWidth * i;
                    if (i == x0)
                        sx0 = srcrect.getLeft() % tileWidth;
                    else
                        sx0 = 0;
                    // The last column stops at the rectangle's right edge; the other columns run
                    // to the end of the tile.
                    if (i == x1)
                        ex0 = srcrect.getRight() - ex0s - sx0;
                    else
                        ex0 = tileWidth - sx0;
                    int tileId = j * nx + i;
                    Rect2 sr = new Rect2(sx0, sy0, ex0, ey);
                    int[] rgb = source.readTile(tileId, i, j, sr.copy());
                    if (rgb != null) {
                        // Moves the tile-local rectangle into image coordinates before painting it
                        // into the strip.
                        sr.translate(ex0s, ey0);
                        segments.renderGlyphs(sr, rgb, sr.getLocation(),
                                new Point2(sr.getRight(),
                                        sr.getBottom()));
                    }
                }
                if (segments.getPixels() != null)
                    sink.renderGlyphs(rowRect, segments.getPixels(), rowRect.getLocation(),
                            new Point2(rowRect.getRight(),
                                    rowRect.getBottom()));
            } else if (x1 == x0) {
                // single tile
                int x = x0 * tileWidth;
                int sx0 = srcrect.getLeft() % tileWidth;
                int sx1 = srcrect.getRight() - x - sx0;
                Rect2 sr = new Rect2(sx0, sy0, sx1, ey);
                int[] rgb = source.readTile(j * nx + x0, x0, j, sr);
                if (rgb != null) {
                    sr.translate(x, ey0);
                    sink.renderGlyphs(sr, rgb, sr.getLocation(),
                            new Point2(sr.getRight(),
                                    sr.getBottom()));
                }
            }
        }
    }
}
