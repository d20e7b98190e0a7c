package app.forms.engine.runtime.internal.common.imaging;

import app.forms.engine.runtime.internal.common.codecs.BitmapData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl.MemoryAccess;

/**
 * Owns a private copy of stride * height bytes, so it stays valid after the source region is
 * unlocked.
 */
final class PixelBuffer
{
    private final int width;
    private final int height;
    private final int stride;
    private final byte[] pixels;
    public PixelBuffer(final BitmapData buffer) {
        this.width = buffer.getWidth();
        this.height = buffer.getHeight();
        this.stride = buffer.getStride();
        final int length = buffer.getStride() * buffer.getHeight();
        this.pixels = new byte[length];
        MemoryAccess.readBytes(buffer.getData(), this.pixels, 0, length);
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
