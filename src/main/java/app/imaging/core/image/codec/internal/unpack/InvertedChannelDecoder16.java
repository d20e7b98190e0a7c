/*
 * Reads unsigned 16-bit samples, scales each one to eight bits, inverts it and ORs it into scan at
 * the byte the channel selects from channelShifts; an out-of-range channel is ignored.
 */
package app.imaging.core.image.codec.internal.unpack;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

public class InvertedChannelDecoder16 extends ArgbPacker implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        if (channel < 0 || channel >= channelShifts.length) {
            return;
        }

        int shift = channelShifts[channel];

        for (int i = 0; i < scanLength; ++i) {
            long v = ByteUtils.readUnsignedShort(vec, columnIndex);
            // Subtraction binds tighter than &, so this is (255 - scaled) & 0xff: sample 0 gives
            // 255 and sample 65535 gives 0.
            v = 255 - (int) (v / 257.0 + 0.5) & 0xff;
            scan[scanOffset + i] |= v << shift;
            columnIndex += 2;
        }
    }
}
