/*
 * Holds the size, channel count and a per-row byte count, computed by PsdIo.rowBytes, for a
 * byte-backed raster whose storage is left to subclasses. setPixels checks the array length
 * against that row count times the height, then hands the array to storePixels, cloning it first
 * when the subclass reports copy-on-write.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.imaging.drawing.SizeF;

public abstract class ByteRaster {
    private SizeF bounds;
    private int channels;
    private int bytesPerPixel;

    protected ByteRaster(SizeF bounds, int channels) {
        this.bounds = bounds.copy();
        this.channels = channels;
        this.bytesPerPixel = PsdIo.rowBytes(bounds, channels);
    }

    public abstract void storePixels(byte[] array);

    public abstract void writePixels(byte[] array);

    protected abstract boolean isCopyOnWrite();

    public int getChannels() {
        return channels;
    }

    public abstract byte[] getPixels();

    public SizeF getBounds() {
        // Returns a copy, so callers cannot alter the stored bounds through it.
        return bounds.copy();
    }

    public int getBytesPerPixel() {
        return bytesPerPixel;
    }

    public void setPixels(byte[] array) {
        // Computed in long so large rasters do not overflow int, e.g. 4000 bytes times 600000 rows
        // is 2.4 billion, above Integer.MAX_VALUE.
        long length = (((long) bytesPerPixel) * ((long) getBounds().getHeight()));
        if (((long) array.length) != length) {
            throw new ArgumentException("Array length is not equal to image length.", "array");
        }
        // A copy-on-write subclass receives its own clone, so later edits to the caller's array do
        // not reach its stored pixels.
        storePixels(isCopyOnWrite() ? array.clone() : array);
    }
}
