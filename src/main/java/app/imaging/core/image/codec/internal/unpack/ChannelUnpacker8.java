package app.imaging.core.image.codec.internal.unpack;

import app.imaging.psd.internal.engine.core.text.PixelRowTransform;

/**
 * Unpacks an image channel to a destination color buffer.  Each component is assumed to be an unsigned 8-bit byte.
 */
public class ChannelUnpacker8 extends RgbPacker implements PixelRowTransform {
    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        if (channel < 0 || channel >= channelShifts.length) {
            return;
        }

        int shift = channelShifts[channel];

        for (int i = 0; i < scanLength; ++i) {
            // Accumulates with OR; each channel fills its own byte of the pixel.
            scan[scanOffset + i] |= (vec[columnIndex + i] & 0xff) << shift;
        }
    }
}
