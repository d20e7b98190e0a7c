/*
 * Mutable holder for a tile buffer's width, height, stride, precision, buffer offset and an array
 * of TileInfo entries; each setter stores its value unchecked and the matching getter returns it
 * unchanged.
 */
package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;

public class TileBuffer {

    private long bufferOffset;
    private int width;
    private int stride;
    private int height;
    private int precision;
    private TileInfo[] blocks;
    /**
     * Each instance allocates a 100-element double array through the allocator of type 1 when it
     * is constructed.
     */
    private double[] weights = (double[]) AllocatorFactory.forType(1).allocateObject(double.class, 100L);

    public void setBufferOffset(long bufferOffset) {
        this.bufferOffset = bufferOffset;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public TileInfo[] getBlocks() {
        return this.blocks;
    }

    public void setStride(int arraySpacing) {
        this.stride = arraySpacing;
    }

    /**
     * Keeps the given array reference rather than a copy, so getBlocks returns the caller's own
     * array.
     */
    public void setBlocks(TileInfo[] tileBlockIndices) {
        this.blocks = tileBlockIndices;
    }

    public int getWidth() {
        return this.width;
    }

    public long getBufferOffset() {
        return this.bufferOffset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getStride() {
        return this.stride;
    }

    public int getPrecision() {
        return this.precision;
    }
}
