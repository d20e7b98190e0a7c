/*
 * Reads four-byte pixels stored as blue, green, red and alpha and packs them into one ARGB int.
 * createReader hands this locker to an ArgbPackCallback, which the inherited walk drives.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

public class ArgbLocker extends AbstractLocker {

    public ArgbLocker(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
        super(bitmap, config, buffer);
    }

    @Override
    protected BlockWalker.Visitor createReader() {
        return new ArgbPackCallback(this);
    }

    @Override
    protected final int readSample(ByteStream stream) {
        // Masking with 255 stops sign extension, so bytes above 127 cannot spill into the higher
        // bits of the result.
        int blue = stream.readByte() & 255;
        int green = stream.readByte() & 255;
        int red = stream.readByte() & 255;
        int alphaByte = stream.readByte() & 255;
        int alpha;
        // pixels of format 139273 are treated as opaque
        if(this.getTargetFormat() != 139273) {
            alpha = alphaByte;
        } else {
            alpha = 255;
        }

        // e.g. bytes 0x10, 0x20, 0x30, 0x80 give 0x80302010, or 0xFF302010 for the forced-opaque
        // format.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }
}
