/*
 * Carries one tile's raw values as plain long fields with accessors. TileGrid.createGrid reads
 * them to fill a BlockDesc, taking width from left, height from top and stride from depthSize.
 */
package app.forms.imaging.jpeg2000.codec.model;

public class TileInfo {

    public long getRight() {
        return right;
    }

    /**
     * createGrid multiplies pixelCount by left to size the block's sample array, so a negative
     * product makes it throw NegativeArraySizeException.
     */
    private long pixelCount;
    private long right;
    private long bottom;
    private long rowStride;
    private long top;

    public long getDepthSize() {
        return depthSize;
    }

    private long left;
    private long colStride;

    public void setTop(long top) {
        this.top = top;
    }

    public void setRowStride(long rowStride) {
        this.rowStride = rowStride;
    }

    public long getLeft() {
        return left;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public void setPixelCount(long pixelCount) {
        this.pixelCount = pixelCount;
    }

    public long getColStride() {
        return colStride;
    }

    public void setColStride(long colStride) {
        this.colStride = colStride;
    }

    public void setDepthSize(long depthSize) {
        this.depthSize = depthSize;
    }

    public long getBottom() {
        return bottom;
    }

    public long getPixelCount() {
        return pixelCount;
    }

    public long getRowStride() {
        return rowStride;
    }

    private long depthSize;

    public void setLeft(long left) {
        this.left = left;
    }

    public long getMask() {
        return mask;
    }

    /**
     * The mask passes through unchanged as the block's flags.
     */
    private long mask;

    public long getTop() {
        return top;
    }

    /** Bits per sample as stored; the grid takes its depth from depthSize. */
    private long precision;

    public void setPrecision(long precision) {
        this.precision = precision;
    }
}
