/*
 * Encodes each pixel as six bytes, three two-byte pairs from splitToBytes, in the order bits 0–7,
 * 8–15 and 16–23. createSink hands this writer to a TripleShortWriter.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

public class GlyphNames extends CidFont {

    public GlyphNames(BufferedBitmap bitmap, CodecConfig config) {
        super(bitmap, config);
    }

    /** Writes each of the three colour bytes as a two-byte value, lowest byte first. */
    @Override
    protected final void writePixel(int pixel, ByteStream stream) {
        // The byte casts keep only bits 0–7, 8–15 and 16–23, so the pixel's top byte is never
        // written.
        byte low = (byte)pixel;
        byte middle = (byte)(pixel >> 8);
        byte high = (byte)(pixel >> 16);

        // Each pair is written before the next channel is split, so the stream always ends up with
        // low, middle and high pairs in that order.
        byte[] bytes = splitToBytes(low);

        int index;
        for(index = 0; index < 2; ++index) {
            stream.writeByte(bytes[index]);
        }

        bytes = splitToBytes(middle);

        for(index = 0; index < 2; ++index) {
            stream.writeByte(bytes[index]);
        }

        bytes = splitToBytes(high);

        for(index = 0; index < 2; ++index) {
            stream.writeByte(bytes[index]);
        }

    }

    @Override
    protected final BlockWalker.Visitor createSink() {
        return new TripleShortWriter(this);
    }
}
