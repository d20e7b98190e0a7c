/*
 * Reads six-byte pixels holding 16-bit blue, green and red samples, each with its low byte first.
 * Each sample is scaled to 8 bits with ImageFilters.scaleToByte, and the result is an opaque ARGB
 * int. createReader hands this locker to a PackedCmykWriter.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.lib.graphics.imaging.core.formats.codec.ImageFilters;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

public class Rgb48Locker extends AbstractLocker {

    public Rgb48Locker(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
        super(bitmap, config, buffer);
    }

    @Override
    protected final BlockWalker.Visitor createReader() {
        return new PackedCmykWriter(this);
    }

    @Override
    protected final int readSample(ByteStream stream) {
        int blueLow = stream.readByte() & 255;
        int blueHigh = stream.readByte() & 255;
        int greenLow = stream.readByte() & 255;
        int greenHigh = stream.readByte() & 255;
        int redLow = stream.readByte() & 255;
        int redHigh = stream.readByte() & 255;
        // The OR operands come in a different order per channel, but each gives high<<8 | low;
        // e.g. low 0x34 and high 0x12 give 0x1234.
        int blue = ImageFilters.scaleToByte(blueLow | blueHigh << 8) & 255;
        int green = ImageFilters.scaleToByte(greenHigh << 8 | greenLow) & 255;
        // Alpha is fixed at 0xff000000 because these pixels carry no alpha bytes.
        return (ImageFilters.scaleToByte(redHigh << 8 | redLow) & 255) << 16
                | 0xff000000 | green << 8 | blue;
    }
}
