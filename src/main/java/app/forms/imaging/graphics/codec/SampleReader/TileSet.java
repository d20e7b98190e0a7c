/*
 * Groups the working state of a tile decode: a TileGrid, four int[][] buffers, a short index
 * array, RangeStats, a DecoderState, a ShortArray header and a ScanState, each set and read
 * through plain accessors. The setters store the given references and the getters return them as
 * they are. clear sets every field to null, so each getter returns null afterwards until it is set
 * again.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import app.forms.core.psd.text.engine.buffers.ShortArray;

import java.util.Arrays;

public class TileSet {
    private TileGrid grid;
    private int[][] pixels;
    private int[][] tiles;
    private int[][] cache;
    private short[] indices;
    private int[][] tileBuffer;
    private RangeStats stats;
    private DecoderState source;
    private ShortArray header;
    private ScanState state;

    public RangeStats getStats() {
        return this.stats;
    }

    public void setSource(DecoderState source) {
        this.source = source;
    }

    public void setGrid(TileGrid grid) {
        this.grid = grid;
    }

    public ShortArray getHeader() {
        return this.header;
    }

    public void setStats(RangeStats stats) {
        this.stats = stats;
    }

    public int[][] getTiles() {
        return this.tiles;
    }

    public void setState(ScanState state) {
        this.state = state;
    }

    public void setHeader(ShortArray header) {
        this.header = header;
    }

    public short[] getIndices() {
        return this.indices;
    }

    public void setCache(int[][] cache) {
        this.cache = cache;
    }

    public int[][] getPixels() {
        return this.pixels;
    }

    /**
     * Stores the caller's array itself, so later changes by the caller show through getPixels.
     */
    public void setPixels(int[][] pixels) {
        this.pixels = pixels;
    }

    public DecoderState getSource() {
        return this.source;
    }

    public ScanState getState() {
        return this.state;
    }

    public TileGrid getGrid() {
        return this.grid;
    }

    public void setTiles(int[][] tiles) {
        this.tiles = tiles;
    }

    public void setTileBuffer(int[][] tileBuffer) {
        this.tileBuffer = tileBuffer;
    }

    public int[][] getCache() {
        return this.cache;
    }

    public int[][] getTileBuffer() {
        return this.tileBuffer;
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
    }

    /**
     * The four int[][] buffers are nulled row by row before the field is dropped, which also
     * empties the outer array for anyone still holding it; e.g. a caller that kept getPixels()
     * sees every row turn null.
     */
    public void clear() {
        // Each buffer is checked for null first because Arrays.fill on a null array throws a
        // NullPointerException.
        if (this.pixels != null) {
            Arrays.fill(this.pixels, null);
            this.pixels = null;
        }
        if (this.tiles != null) {
            Arrays.fill(this.tiles, null);
            this.tiles = null;
        }
        // These references are only dropped; the objects themselves are left as they were.
        this.source = null;
        this.stats = null;
        this.state = null;
        if (this.tileBuffer != null) {
            Arrays.fill(this.tileBuffer, null);
            this.tileBuffer = null;
        }
        if (this.cache != null) {
            Arrays.fill(this.cache, null);
            this.cache = null;
        }
        // indices and header are dropped whole, without their contents being cleared.
        this.indices = null;
        this.header = null;
        this.grid = null;
    }
}
