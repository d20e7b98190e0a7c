/*
 * Stores tile bounds, precinct and code-block sizes, band data, image size, offsets and
 * resolution-level counters as plain fields behind getters and setters. No setter checks its value
 * or relates the tile bounds to the image size. copy yields a second holder whose scalar fields
 * can then change without affecting the first, but the bandSteps array stays shared between the
 * two.
 */
package app.forms.imaging.codec.core.decoder;

public class TileGeometry {
    private long tileX0;
    private long tileY0;
    private long tileX1;
    private long tileY1;
    private long precinctSize;
    private long codeBlockSize;
    private long numBands;
    /**
     * setBandSteps stores the array by reference and getBandSteps returns it unchanged, with no
     * check of its length against numBands.
     */
    private int[] bandSteps;
    private long imageWidth;
    private long imageHeight;
    private int numComponents;
    private long offsetX;
    private long offsetY;
    /** 1 when the component's samples are signed, 0 when unsigned. */
    private long signed;
    /** Number of highest resolution levels discarded when decoding (the reduce factor). */
    private long reduceFactor;
    /** Number of resolution levels decoded so far. */
    private long decodedFactor;

    public long getImageHeight() {
        return this.imageHeight;
    }

    public long getOffsetX() {
        return this.offsetX;
    }

    public void setTileY0(long value) {
        this.tileY0 = value;
    }

    /**
     * Copies all sixteen fields one by one into a new instance; the declared return type is
     * Object, so callers must cast the result back to TileGeometry.
     */
    public Object copy() {
        TileGeometry res = new TileGeometry();
        res.numComponents = this.numComponents;
        res.numBands = this.numBands;
        // Shallow copy: both instances now point at the same bandSteps array, so changing an
        // element through one is visible through the other; give one of them a new array via
        // setBandSteps to separate them.
        res.bandSteps = this.bandSteps;
        res.tileY0 = this.tileY0;
        res.tileY1 = this.tileY1;
        res.tileX1 = this.tileX1;
        res.codeBlockSize = this.codeBlockSize;
        res.imageHeight = this.imageHeight;
        res.offsetY = this.offsetY;
        res.imageWidth = this.imageWidth;
        res.tileX0 = this.tileX0;
        res.precinctSize = this.precinctSize;
        res.offsetX = this.offsetX;
        res.signed = this.signed;
        res.reduceFactor = this.reduceFactor;
        res.decodedFactor = this.decodedFactor;
        return res;
    }

    public long getTileY0() {
        return this.tileY0;
    }

    public void setNumComponents(int value) {
        this.numComponents = value;
    }

    public void setTileX0(long value) {
        this.tileX0 = value;
    }

    public void setBandSteps(int[] value) {
        this.bandSteps = value;
    }

    public void setTileX1(long value) {
        this.tileX1 = value;
    }

    public long getTileX0() {
        return this.tileX0;
    }

    public void setCodeBlockSize(long value) {
        this.codeBlockSize = value;
    }

    public void setTileY1(long value) {
        this.tileY1 = value;
    }

    public long getTileX1() {
        return this.tileX1;
    }

    public long getPrecinctSize() {
        return this.precinctSize;
    }

    public void setOffsetX(long value) {
        this.offsetX = value;
    }

    public long getOffsetY() {
        return this.offsetY;
    }

    public long getTileY1() {
        return this.tileY1;
    }

    public void setPrecinctSize(long value) {
        this.precinctSize = value;
    }

    public void setImageWidth(long value) {
        this.imageWidth = value;
    }

    public long getCodeBlockSize() {
        return this.codeBlockSize;
    }

    public void setOffsetY(long value) {
        this.offsetY = value;
    }

    public int[] getBandSteps() {
        return this.bandSteps;
    }

    public void setImageHeight(long value) {
        this.imageHeight = value;
    }

    public long getImageWidth() {
        return this.imageWidth;
    }

    /**
     * Returns the raw long rather than a boolean, so callers compare the result against 1 or 0,
     * since Java cannot use a long directly as a condition.
     */
    public long isSigned() {
        return this.signed;
    }

    public void setSigned(long value) {
        this.signed = value;
    }

    public long getReduceFactor() {
        return this.reduceFactor;
    }

    /**
     * Accepts any long, including zero or negative values; nothing here limits it by the number of
     * resolution levels.
     */
    public void setReduceFactor(long value) {
        this.reduceFactor = value;
    }

    public void setDecodedFactor(long value) {
        this.decodedFactor = value;
    }
}
