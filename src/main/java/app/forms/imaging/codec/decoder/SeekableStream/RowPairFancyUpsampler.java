/*
 * Doubles a component with 3:1 weighting, using rows of stride index*16 of which index*8 input
 * samples are read. upsample calls upsampleRowPair once per output row pair, passing the current
 * input row and the row above. The helper blends those two rows vertically, then blends columns to
 * double the width, writing into one shared output array.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;

final class RowPairFancyUpsampler implements ByteUpsampler {
    private final ScanComponent component;

    public RowPairFancyUpsampler(ScanComponent component, int nComps) {
        this.component = component;
    }

    // Writes two output rows, each weighting input row lInR by 3 and row lInC by 1 before blending columns.
    private void upsampleRowPair(byte[] input, int lInR, int lInC, int stride, byte[][] output, int lOutR) {
        // Both passes use the same input rows lInR and lInC, writing rows lOutR and lOutR+1.
        for (int ir = 0; ir < 2; ir++) {
            // The sums start from the first two columns, so the left edge has no earlier neighbour to
            // blend with.
            int thiscolsum = (input[lInR * stride] & 255) * 3 + (input[lInC * stride] & 255);
            int nextcolsum = (input[lInR * stride + 1] & 255) * 3 + (input[lInC * stride + 1] & 255);
            int cinPrev = thiscolsum;
            output[0][lOutR * stride] = (byte) ((thiscolsum * 4 + 8) >> 4);
            output[0][lOutR * stride + 1] = (byte) ((thiscolsum * 3 + nextcolsum + 7) >> 4);
            int oPos = 2;
            int cinNext = 2;

            // The loop runs index*8-2 times with two outputs each, so with the two edge pairs a
            // row receives index*16 outputs, exactly one stride. The update step sets cinPrev to
            // the centre column of the pass just finished.
            for (int inCol = 1; inCol < (this.component.index << 3) - 1; cinPrev = thiscolsum) {
                thiscolsum = nextcolsum;
                nextcolsum = (input[lInR * stride + cinNext] & 255) * 3 + (input[lInC * stride + cinNext] & 255);
                output[0][lOutR * stride + oPos++] = (byte) ((thiscolsum * 3 + cinPrev + 8) >> 4);
                output[0][lOutR * stride + oPos++] = (byte) ((thiscolsum * 3 + nextcolsum + 7) >> 4);
                inCol++;
                cinNext++;
            }

            output[0][lOutR * stride + oPos++] = (byte) ((nextcolsum * 3 + thiscolsum + 8) >> 4);
            output[0][lOutR * stride + oPos++] = (byte) ((nextcolsum * 4 + 7) >> 4);
            lOutR++;
        }

    }

    @Override
    public final byte[] upsample(byte[] data, int w, int h) {
        int stride = (this.component.index << 3) * 2;
        int noOfLines = data.length / stride;
        byte[][] errorPP = new byte[][]{new byte[noOfLines * stride]};
        int line = 1;
        // The first pair has no row above, so input row 0 is blended with itself.
        this.upsampleRowPair(data, 0, 0, stride, errorPP, 0);
        byte[] errorIS = errorPP[0];

        // Output rows i and i+1 come from input row i/2 at weight 3 and row i/2-1 at weight 1.
        for(int i = 2; i < noOfLines; i += 2) {
            int prevLine = line - 1;
            errorPP[0] = errorIS;
            this.upsampleRowPair(data, line, prevLine, stride, errorPP, i);
            errorIS = errorPP[0];
            ++line;
        }

        return errorIS;
    }
}
