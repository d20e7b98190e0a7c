/*
 * Doubles a byte plane in both directions with 3:1 weighting, first between rows and then between
 * columns. Input rows are read at stride w, and only their first w/2 samples are used. The result
 * is a new w by h array.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;

final class FancyUpsampler2x2 implements ByteUpsampler {
    public FancyUpsampler2x2(ScanComponent component, int width, int height) {
    }

    @Override
    public final byte[] upsample(byte[] data, int w, int h) {
        int halfWith = w >> 1;
        int halfHeight = h >> 1;
        byte[] errorIS = new byte[w * h];
        int resIdx = 0;

        for(int halfSampleRow = 0; halfSampleRow < halfHeight; ++halfSampleRow) {
            for(int v = 0; v < 2; ++v) {
                int inRow = halfSampleRow * w;
                // The upper output row blends with the row above, the lower one with the row below.
                int neighborRow;
                if (v == 0) {
                    // At the top and bottom edges the neighbour is the source row itself, so edge
                    // rows get no vertical blending.
                    neighborRow = halfSampleRow == 0 ? 0 : (halfSampleRow - 1) * w;
                } else {
                    neighborRow = halfSampleRow == halfHeight - 1 ? inRow : (halfSampleRow + 1) * w;
                }
                int outRow = resIdx++ * w;
                int thisColSum = (data[inRow] & 255) * 3 + (data[neighborRow] & 255);
                int nextColSum = (data[inRow + 1] & 255) * 3 + (data[neighborRow + 1] & 255);
                // Each column sum is four times a weighted sample, so the shift by four removes
                // both weights. For samples 25 and 50 in adjacent columns, the sums 100 and 200
                // give 25 and then (300+200+7)>>4 = 31. The +8 and +7 alternate the rounding.
                errorIS[outRow++] = (byte) ((thisColSum * 4 + 8) >> 4);
                errorIS[outRow++] = (byte) ((thisColSum * 3 + nextColSum + 7) >> 4);
                int inCol = 2;

                // Each pass emits two outputs from the centre column held in nextColSum. Together
                // with the edge pairs this gives w outputs per row, which needs halfWith of at
                // least 2.
                for(int c = 0; c < halfWith - 2; ++c) {
                    int newColSum = (data[inRow + inCol] & 255) * 3 + (data[neighborRow + inCol] & 255);
                    errorIS[outRow++] = (byte) ((nextColSum * 3 + thisColSum + 8) >> 4);
                    errorIS[outRow++] = (byte) ((nextColSum * 3 + newColSum + 7) >> 4);
                    thisColSum = nextColSum;
                    nextColSum = newColSum;
                    inCol++;
                }

                errorIS[outRow++] = (byte) ((nextColSum * 3 + thisColSum + 8) >> 4);
                errorIS[outRow] = (byte) ((nextColSum * 4 + 7) >> 4);
            }
        }

        return errorIS;
    }
}
