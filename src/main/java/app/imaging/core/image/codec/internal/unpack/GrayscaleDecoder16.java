/*
 * Turns each unsigned 16-bit gray sample into an opaque ARGB pixel by scaling it to eight bits and
 * repeating it in red, green and blue; channel and subChannels are ignored.
 */
package app.imaging.core.image.codec.internal.unpack;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

public class GrayscaleDecoder16 implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        for (int i = 0; i < scanLength; ++i) {
            long value = ByteUtils.readUnsignedShort(vec, columnIndex);
            value = (int) (value / 257.0 + 0.5);
            // Assigns rather than ORs, so any earlier content of the scan slot is replaced.
            scan[scanOffset + i] = (255 << 24) | ((int) value << 16) | ((int) value << 8) | (int) value;
            columnIndex += 2;
        }
    }
}
