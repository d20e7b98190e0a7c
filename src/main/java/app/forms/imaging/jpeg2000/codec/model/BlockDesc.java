/*
 * Holds one block's geometry (width, height, x and y offsets, tile coordinates, stride), a count,
 * a flags word and an int sample array, all as plain mutable fields with no checks.
 * TileGrid.createGrid fills every field from a TileInfo and sizes the sample array to width times
 * count.
 */
package app.forms.imaging.jpeg2000.codec.model;

public class BlockDesc {

    /**
     * Null until setData is called. createGrid allocates it with width * count entries, so its
     * length is fixed at that moment and does not follow later setWidth or setCount calls.
     */
    private int[] data;

    private long height;

    private long width;

    public void setData(int[] data) {
        this.data = data;
    }

    public long getHeight() {
        return height;
    }

    public void setOffsetY(long offsetY) {
        this.offsetY = offsetY;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setStride(long stride) {
        this.stride = stride;
    }

    public long getOffsetX() {
        return offsetX;
    }

    public int[] getData() {
        return data;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setTileX(long tileX) {
        this.tileX = tileX;
    }

    public long getTileY() {
        return tileY;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public long getCount() {
        return count;
    }

    public long getWidth() {
        return width;
    }

    public long getStride() {
        return stride;
    }

    public void setTileY(long tileY) {
        this.tileY = tileY;
    }

    public void setOffsetX(long offsetX) {
        this.offsetX = offsetX;
    }

    public void setCount(long count) {
        this.count = count;
    }

    private long count;
    private long stride;
    private long offsetY;
    private long offsetX;
    private long tileX;
    private long tileY;
    private long flags;


}
