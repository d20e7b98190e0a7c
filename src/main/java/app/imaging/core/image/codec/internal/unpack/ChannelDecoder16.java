/*
 * Reads one unsigned 16-bit sample per pixel, scales it to eight bits and ORs it into the scan int
 * at the shift for that channel (0 red, 1 green, 2 blue, 3 alpha); any other channel leaves scan
 * untouched.
 */
package app.imaging.core.image.codec.internal.unpack;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

public class ChannelDecoder16 extends RgbPacker implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        if (channel < 0 || channel >= channelShifts.length) {
            return;
        }

        int shift = channelShifts[channel];

        for (int i = 0; i < scanLength; ++i) {
            long v = ByteUtils.readUnsignedShort(vec, columnIndex);
            // Dividing by 257 and rounding maps 0..65535 onto 0..255: 65535 gives 255, and 32768
            // gives 127.5, which rounds to 128.
            v = (int) (v / 257.0 + 0.5);
            scan[scanOffset + i] |= ((byte) v & 0xff) << shift;
            columnIndex += 2;
        }
    }
}
