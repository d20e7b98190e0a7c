/*
 * Inverts each 8-bit sample and ORs it into scan at the channel's shift; an out-of-range channel
 * does nothing.
 */
package app.imaging.core.image.codec.internal.unpack;

import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

/**
 * decode inverted bytes;
 */
public class InvertedChannelDecoder8 extends ArgbPacker implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        if (channel < 0 || channel >= channelShifts.length) {
            return;
        }

        int shift = channelShifts[channel];

        for (int i = 0; i < scanLength; ++i) {
            // Works on the signed byte: 0xFF (-1) gives 256, masked to 0, and 0x80 (-128) gives
            // 383, masked to 127.
            int v = 255 - vec[columnIndex + i] & 0xff;
            scan[scanOffset + i] |= v << shift;
        }
    }
}
