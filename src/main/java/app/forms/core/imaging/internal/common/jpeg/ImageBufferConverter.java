/*
 * Packs the pixels of a rectangle into a byte array taken from the pool. The converter reads
 * either one interleaved source array or one array per channel.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.imaging.drawing.Rect2;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import app.forms.engine.internal.common.arrays.ArrayProvider;

public class ImageBufferConverter {
    private final ColorConverter packer;
    private final int stride, channelCount;
    private final ArrayProvider<Byte> pool;

    ImageBufferConverter(ColorConverter packer, int stride, int channelCount, ArrayProvider<Byte> pool) {
        this.packer = packer;
        this.stride = stride;
        this.channelCount = channelCount;
        this.pool = pool;
    }

    public final byte[] packInterleaved(byte[] bytes, Rect2 r) {
        // The buffer is requested at height * width * stride bytes; a 4x2 rectangle with stride 3
        // asks for 24.
        byte[] target = (byte[]) this.pool.get(r.getHeight() * r.getWidth() * this.stride);
        this.packer.convert(r, bytes, 0, target, 0);
        return target;
    }

    public byte[] packPlanar(byte[][] bytes, Rect2 r) {
        byte[] target = (byte[]) this.pool.get(r.getHeight() * r.getWidth() * this.stride);
        // The channel count tells the converter how many source planes to read.
        this.packer.convertPlanar(r, bytes, 0, target, 0, this.channelCount);
        return target;
    }
}
