/*
 * Keeps its own copy of a locked image region's width, height, stride and bytes, taken once in the
 * constructor, so the data stays readable after the region is unlocked.
 */
package app.forms.engine.runtime.internal.common.imaging;


import app.forms.compat.runtime.system.interop.MacroblockInfo;

final class PixelBuffer
{
    private final int width;
    private final int height;
    private final int stride;
    private final byte[] pixels;
    public PixelBuffer(final app.forms.imaging.drawing.core.image.PixelBuffer buffer) {
        this.width = buffer.getWidth();
        this.height = buffer.getHeight();
        this.stride = buffer.getStride();
        // The copy spans stride × height bytes, padding included, so row r starts at r × stride.
        final int length = buffer.getStride() * buffer.getHeight();
        this.pixels = new byte[length];
        MacroblockInfo.readBytes(buffer.getData(), this.pixels, 0, length);
    }
    public final int getHeight() {
        return this.height;
    }
    public final byte[] getPixels() {
        return this.pixels;
    }
    public final int getWidth() {
        return this.width;
    }
    public final int getStride() {
        return this.stride;
    }
}
