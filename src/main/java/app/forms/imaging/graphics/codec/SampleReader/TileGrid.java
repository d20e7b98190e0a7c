/*
 * Mutable description of a tile grid: an origin and a size on two axes, level, offset, variant,
 * count, mode, scale and a timestamp, plus a table of cells. Every scalar field has both a setter
 * and a getter, and the cells table is reachable only through getCells. Nothing is derived or
 * validated, so callers must keep the values consistent with one another.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class TileGrid {
    /**
     * Allocated on construction as 8 rows of 4 zeros and never replaced, so callers fill it in
     * place through getCells.
     */
    private int[][] cells = new int[8][4];
    private int level;
    private int originX;
    private int originY;
    private int sizeX;
    private int sizeY;
    private int offset;
    private int variant;
    private int count;
    private long timestamp;
    private int mode;
    /**
     * scale starts at 0.0, not 1.0, until setScale is called.
     */
    private double scale;

    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public int getOriginY() {
        return this.originY;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Returns the live table, not a copy, so a change made through it is seen by every other
     * holder of this grid.
     */
    public int[][] getCells() {
        return this.cells;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSizeY() {
        return this.sizeY;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCount() {
        return this.count;
    }

    public int getLevel() {
        return this.level;
    }

    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getVariant() {
        return this.variant;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getScale() {
        return this.scale;
    }

    public int getOriginX() {
        return this.originX;
    }

    public int getSizeX() {
        return this.sizeX;
    }
}
