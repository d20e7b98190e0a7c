/*
 * Holds a byte buffer with its width, height, depth, resolution, a cleared flag and a buffer size,
 * and adds the row addressing that subclasses build on. rowOffset multiplies a row number by
 * getStride, which here returns the width. An override of getStride therefore changes row starts
 * for every caller of rowOffset. Each setter assigns only when the new value differs.
 */
package app.imaging.engine.image.raster.base.bitmap;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;

public abstract class PixelStorage extends PixelSourceBase {
    private int width;
    private byte[] pixels;
    private int height;
    private int top;
    private int bufferSize;
    private boolean cleared;
    private int depth;
    private int resolution;
    private Hashtable2 converter = Hashtable2.synchronizedTable(new Hashtable2());

    /**
     * Width is not set here and stays 0 until setWidth; the second argument goes through
     * setOffset, which stores it as bufferSize.
     */
    public PixelStorage(int i, int i2, int i3, int i4, boolean z) {
        setHeight(i);
        setCleared(z);
        setOffset(i2);
        setDepth(i3);
        setResolution(i4);
    }

    public void setTop(int i) {
        if (this.top != i) {
            this.top = i;
        }
    }

    @Override
    public byte[] getPixels() {
        return this.pixels;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public void setDepth(int i) {
        if (this.depth != i) {
            this.depth = i;
        }
    }

    public int getDepth() {
        return this.depth;
    }

    int packArgb(byte b, byte b2, byte b3) {
        // Packs three bytes into opaque ARGB, with b in bits 16-23, b2 in bits 8-15 and b3 in bits
        // 0-7. Sign extension from b only reaches bits 24-31, which alpha sets anyway. Example:
        // 0x80, 0x10, 0xFF gives 0xFF8010FF.
        return b << 16 | -16777216 | (b2 << 8) & 65535 | b3 & 255;
    }

    @Override 
    public int getWidth() {
        return this.width;
    }

    public void setPixels(byte[] bArr) {
        if (getPixels() != bArr) {
            this.pixels = bArr;
        }
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    public boolean isCleared() {
        return this.cleared;
    }

    public void setOffset(int i) {
        if (this.bufferSize != i) {
            this.bufferSize = i;
        }
    }

    public void setHeight(int i) {
        if (this.height != i) {
            this.height = i;
        }
    }

    public void setWidth(int i) {
        if (this.width != i) {
            this.width = i;
        }
    }

    public int getTop() {
        return this.top;
    }

    public void setCleared(boolean z) {
        if (this.cleared != z) {
            this.cleared = z;
        }
    }

    public int getResolution() {
        return this.resolution;
    }

    /**
     * Start index of row i under the current stride; with width 10, row 3 starts at 30.
     */
    public int rowOffset(int i) {
        return i * getStride();
    }

    public int getStride() {
        return this.width;
    }

    public void copyRegion(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6) {
        // Passes the region arguments, the int array and this storage to DctTransform.endIndex
        // unchanged.
        DctTransform.endIndex(i, i2, i3, i4, iArr, i5, i6, this);
    }

    public void setResolution(int i) {
        if (this.resolution != i) {
            this.resolution = i;
        }
    }
}
