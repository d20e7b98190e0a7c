/*
 * Byte-writer base whose mapIndex returns colours unchanged. Its splitToBytes helper widens one
 * byte with ImageFilters.expandByte into a two-byte pair.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.lib.graphics.imaging.core.formats.codec.ImageFilters;
import app.forms.imaging.codec.internal.core.options.CodecConfig;

public abstract class CidFont extends AbstractByteWriter {

    protected CidFont(BufferedBitmap bitmap, CodecConfig config) {
        super(bitmap, config);
    }

    protected static byte[] splitToBytes(byte value) {
        byte[] bytes = new byte[2];
        int expanded = ImageFilters.expandByte(value);
        // Both branches put the low byte first. When the expanded value is at most 255, the high
        // byte is simply zero.
        if(expanded > 255) {
            bytes[0] = (byte)expanded;
            bytes[1] = (byte)(expanded >> 8);
        } else {
            bytes[0] = (byte)expanded;
            bytes[1] = 0;
        }
        return bytes;
    }

    @Override
    protected final int mapIndex(int color) {
        return color;
    }
}
