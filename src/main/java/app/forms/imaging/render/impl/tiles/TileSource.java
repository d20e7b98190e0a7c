package app.forms.imaging.render.impl.tiles;

import app.forms.imaging.drawing.Rect2;

/**
 * Supplies pixel data for one tile at a time; TileAssembler calls it once per tile that overlaps
 * the requested area.
 */
public interface TileSource {

    /**
     * Return the pixel data for a tile.
     *
     * @param tileId     the identifier of the tile
     * @param column     the column of the tile
     * @param row        the row of the tile
     * @param srcrect    the area of the tile relevant to the request
     * @return raw data
     */
    int[] readTile(int tileId, int column, int row, Rect2 srcrect);
}
