/*
 * Describes a block of pixels over a byte array held in a TickValue: width, height, stride, a
 * pixel format value and a palette size. Static helpers give scanline sizes and byte offsets.
 * readPixels reads one pixel's bytes at a coordinate, and copyInto fills another buffer with this
 * one's description.
 */
package app.forms.imaging.drawing.core.image;

import app.forms.core.runtime.common.buffers.BufferView;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.common.runtime.interop.system.core.TickValue;

public final class PixelBuffer {
    private int height, width, stride, bitsPerPixel, paletteSize;
    private TickValue buffer;

    public PixelBuffer(int width, int height, int bitsPerPixel, int stride, int paletteSize, byte[] array) {
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.bitsPerPixel = bitsPerPixel;
        this.paletteSize = paletteSize;
        this.buffer = new TickValue(BufferView.wrap(array));
    }

    /**
     * Counts back from end. Under 8 bits, it steps back over the bytes that index pixels span,
     * rounded up: at 4 bits, index 5 gives 5/2=2 plus 1, so end minus 3. Otherwise it steps back
     * index whole pixels: at 24 bits, index 2 gives end minus 6.
     */
    public static int offsetFor(int index, int bitsPerPixel, int end) {
        int partial;
        if (bitsPerPixel < 8) {
            int pixelsPerByte = 8 / bitsPerPixel;
            if (index % pixelsPerByte == 0) {
                partial = 0;
            } else {
                partial = 1;
            }
            return end - ((index / pixelsPerByte) + partial);
        }
        return end - (index * (bitsPerPixel >> 3));
    }

    public static int scanlineSize(int width, int bitsPerPixel) {
        // Rounds a row's bits up to whole 32-bit words and returns bytes: width 10 at 24 bits is
        // 240 bits, which is 7 words with 16 bits left over, so 28+4=32 bytes.
        int words = (width * bitsPerPixel) / 32;
        int rest = (width * bitsPerPixel) % 32;
        return (words << 2) + (rest > 0 ? 4 : 0);
    }

    public int getHeight() {
        return this.height;
    }

    public void setBuffer(TickValue buffer) {
        this.buffer = buffer;
    }

    public void readPixels(int x, int y, int[] pixel) {
        if (x < 0 || x > this.width - 1 || y < 0 || y > this.height - 1) {
            throw new ArrayIndexOutOfBoundsException("x or y out of locked area");
        }
        // The stored format value is turned into bits per pixel here; formats under 8 bits give
        // zero bytes and leave pixel unchanged.
        int bytesPerPixel = AbstractImageEncoder.getBitsPerPixel(this.bitsPerPixel) >> 3;
        if (bytesPerPixel != 0) {
            int stride = this.stride;

            byte[] data = (byte[]) this.buffer.getValue().getData();

            int offset = (x * bytesPerPixel) + (y * stride);

            for (int index = 0; index < bytesPerPixel; index++) {
                // Java bytes are signed, so byte values above 127 come out negative; pixel needs
                // at least bytesPerPixel slots.
                pixel[index] = data[offset + index];
            }
        }
    }

    public int getPixelFormat() {
        return this.bitsPerPixel;
    }

    public TickValue getData() {
        return this.buffer;
    }

    public int getWidth() {
        return this.width;
    }

    public void copyInto(PixelBuffer pixelBuffer) {
        pixelBuffer.height = this.height;
        pixelBuffer.width = this.width;
        pixelBuffer.bitsPerPixel = this.bitsPerPixel;
        pixelBuffer.paletteSize = this.paletteSize;
        pixelBuffer.stride = this.stride;
        // The target gets a new TickValue around the value this buffer holds.
        pixelBuffer.buffer = new TickValue(this.getData().getValue());
    }

    public int getStride() {
        return this.stride;
    }

}
