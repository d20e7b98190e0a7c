/*
 * Treats the left half of each row as source samples and writes a full-width row into a fresh
 * buffer of the same size.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;

/**
 * Doubles each row horizontally, weighting the nearer source sample 3:1 against its neighbour.
 */
final class InterpolatingUpsampler implements ByteUpsampler {
    /**
     * The arguments are not stored, so the output depends only on the upsample arguments.
     */
    public InterpolatingUpsampler(ScanComponent component, int componentNumber, int maxVerticalSampling) {

    }

    @Override
    public final byte[] upsample(byte[] source, int scaledWidth, int scaledHeight) {
        int bufferLength = scaledWidth * scaledHeight;
        Logger2.check(bufferLength == source.length);

        // Number of source samples at the start of each row.
        int destMax = scaledWidth >> 1;
        byte[] outputBuffer = new byte[bufferLength];

        for (int y = 0; y < scaledHeight; y++) {
            int i0 = scaledWidth * y;


            for (int j = 0; j < 2; j++) {
                int curRow;
                // The second pass rebuilds row y+1, or the last row again, and the next y rewrites
                // that row with the same values.
                if (j == 0 || y == (scaledHeight - 1)) curRow = i0;
                else curRow = scaledWidth * (y + 1);

                int sourceIndex = curRow + 1;
                int sample1 = source[curRow] & 0xFF;
                outputBuffer[curRow] = (byte) sample1;
                int outputIndex = sourceIndex + 1;
                // Rounding alternates between +2 and +1 across the two outputs made from each
                // sample.
                outputBuffer[sourceIndex] = (byte) ((sample1 * 3 + (source[sourceIndex] & 0xFF) + 2) >> 2);

                int index = 0;
                // For example, source 0, 4, 8, 12 with width 8 gives 0, 1, 3, 5, 7, 9, 11, 12.
                while (index < (destMax - 2)) {
                    int next = sourceIndex + 1;
                    int sample2 = (source[sourceIndex] & 0xFF) * 3;
                    outputBuffer[outputIndex++] = (byte) (((source[next - 2] & 0xFF) + sample2 + 1) >> 2);
                    outputBuffer[outputIndex++] = (byte) ((sample2 + (source[next] & 0xFF) + 2) >> 2);
                    index++;
                    sourceIndex = next;
                }

                // sourceIndex now sits on the last source sample; the final pair blends it with
                // its left neighbour and then copies it unchanged.
                sample1 = source[sourceIndex] & 0xFF;
                sourceIndex--;
                outputBuffer[outputIndex] = (byte) ((sample1 * 3 + (source[sourceIndex] & 0xFF) + 1) >> 2);
                outputBuffer[outputIndex + 1] = (byte) sample1;
            }
        }
        return outputBuffer;
    }
}
