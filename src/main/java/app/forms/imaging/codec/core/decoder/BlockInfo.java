/*
 * Mutable holder for a rectangle given by start and end coordinates on each axis, plus a list of
 * ChainNode blocks; the setters store values as given and nothing ties the coordinates to the
 * list.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.core.collections.ResizableList;

public class BlockInfo {

    private long xStart;
    private long yStart;
    private long xEnd;
    private long yEnd;

    /**
     * setBlocks keeps the caller's list reference rather than a copy, so changes made through
     * either side show in both.
     */
    private ResizableList<ChainNode> blocks;

    public void setBlocks(ResizableList<ChainNode> blocks) {
        this.blocks = blocks;
    }

    public long getYStart() {
        return yStart;
    }

    public void setYStart(long yStart) {
        this.yStart = yStart;
    }

    public void setXEnd(long xEnd) {
        this.xEnd = xEnd;
    }

    public long getXEnd() {
        return xEnd;
    }

    public ResizableList<ChainNode> getBlocks() {
        return blocks;
    }

    public void setYEnd(long yEnd) {
        this.yEnd = yEnd;
    }

    public void setXStart(long xStart) {
        this.xStart = xStart;
    }

    public long getXStart() {
        return xStart;
    }

    public long getYEnd() {
        return yEnd;
    }
}
