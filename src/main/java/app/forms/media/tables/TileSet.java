/*
 * Two Flag arrays with their counts, a Mapping array, grid dimensions and a long timestamp; the
 * arrays start null and the numbers zero. tileCount is not kept equal to tiles.length.
 */
package app.forms.media.tables;

final class TileSet {
	public Flag[] tiles;
	public Flag[] altTiles;
	public Mapping[] gauges;
	public int tileCount;
	public int altCount;
	public int cols;
	public int rows;
	public int cellSize;
	public int tileArea;
	public long timestamp;

	public TileSet(){
		tiles = null;
		altTiles = null;
		gauges = null;
		tileCount = 0;
		altCount = 0;
		cols = 0;
		rows = 0;
		cellSize = 0;
		tileArea = 0;
		timestamp = 0;
	}
}
