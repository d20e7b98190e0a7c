/*
 * Doubles each row's width by writing every sample from the first half of the row twice, into a
 * new buffer with the same width and height.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;

final class NearestUpsampler implements ByteUpsampler {
    public NearestUpsampler(ScanComponent scanComponent, int componentNumber) {

    }

    @Override
    public final byte[] upsample(byte[] source, int scaledWidth, int scaledHeight) {
        int destMax = scaledWidth >> 1;
        byte[] outputBuffer = new byte[scaledWidth * scaledHeight];
        for (int y = 0; y < scaledHeight; y++) {
            int i0 = scaledWidth * y, index = 0;
            for (int x = 0; x < destMax; x++) {
                // For example, source samples 5 and 9 become 5, 5, 9, 9.
                outputBuffer[i0 + index] = outputBuffer[i0 + (index + 1)] = source[i0 + x];
                index += 2;
            }
        }
        return outputBuffer;
    }
}
