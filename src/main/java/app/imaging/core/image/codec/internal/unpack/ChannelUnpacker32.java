package app.imaging.core.image.codec.internal.unpack;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

/**
 * Unpacks an image channel to a destination color buffer.  Each component is assumed to be an unsigned 32-bit integer.
 */
public class ChannelUnpacker32 extends RgbPacker implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        // Channels outside 0 to 3 are ignored and leave scan unchanged.
        if (channel < 0 || channel >= channelShifts.length) {
            return;
        }

        int shift = channelShifts[channel];

        for (int i = 0; i < scanLength; ++i) {
            long v = ByteUtils.readUnsignedInt(vec, columnIndex);
            // Scales 0..4294967295 to 0..255 with rounding, since 16843009 is 0x01010101; for
            // example 0xFFFFFFFF gives 255.
            v = (int) (v / 16843009.0 + 0.5);
            // ORs into scan, so the caller must clear the target pixels before the first channel.
            scan[scanOffset + i] |= ((byte) v & 0xff) << shift;
            columnIndex += 4;
        }
    }
}
