/*
 * Turns each unsigned 32-bit gray sample into an opaque ARGB pixel whose red, green and blue all
 * hold the scaled value; channel and subChannels are ignored.
 */
package app.imaging.core.image.codec.internal.unpack;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

public class GrayscaleDecoder32 implements PixelRowTransform {

    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        for (int i = 0; i < scanLength; ++i) {
            long value = ByteUtils.readUnsignedInt(vec, columnIndex);
            // 16843009 times 255 is 4294967295, so the largest 32-bit sample becomes exactly 255
            // and zero stays 0.
            value = (int) (value / 16843009.0 + 0.5);
            scan[scanOffset + i] = (255 << 24) | ((int) value << 16) | ((int) value << 8) | (int) value;
            columnIndex += 4;
        }
    }
}
