/*
 * Expands each source byte into an opaque gray ARGB pixel, replacing what scan held.
 */
package app.imaging.core.image.codec.internal.unpack;

import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

public class GrayscaleDecoder8 implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        for (int i = 0; i < scanLength; ++i) {
            // Adding 256 before masking turns the signed byte back into 0..255; for example, byte
            // -1 becomes 255.
            int value = (vec[columnIndex + i] + 256) & 0xff;
            scan[scanOffset + i] = (255 << 24) | (value << 16) | (value << 8) | (value);
        }
    }
}
