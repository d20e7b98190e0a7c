/*
 * Enlarges a component by plain repetition. Each input sample is repeated across the line by the
 * horizontal factor, and each finished line is copied down by the vertical factor. The factors are
 * the stored width and height divided by the component's sampling values.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

import app.forms.core.imaging.internal.common.jpeg.ScanComponent;

public class ReplicatingUpsampler implements ByteUpsampler {
    private final ScanComponent component;
    private final int width;
    private final int height;

    public ReplicatingUpsampler(ScanComponent component, int nComps, int width, int height) {
        this.component = component;
        this.width = width;
        this.height = height;
    }

    @Override
    public byte[] upsample(byte[] data, int w, int h) {
        int comph = this.width / (this.component.getHorizontalSampling() & 255);
        int compv = this.height / (this.component.getVerticalSampling() & 255);
        int nrcomp = this.component.index;
        // Each line holds index*8 input samples, each widened comph times. For example, index 1
        // and comph 2 give 16 bytes per line, and the output length is data.length rounded down to
        // a multiple of that.
        int bytesPerLine = nrcomp * comph << 3;
        int noOfLines = data.length / bytesPerLine;
        byte[] errorIS = new byte[bytesPerLine * noOfLines];
        int line = 0;

        int xAdd;
        for(int y = 0; y < noOfLines; ++y) {
            xAdd = 0;

            // Repeat every input sample comph times along the line.
            for(int x = 0; x < nrcomp << 3; ++x) {
                byte val = data[line * bytesPerLine + x];

                for(int k = comph; k > 0; --k) {
                    errorIS[y * bytesPerLine + xAdd] = val;
                    ++xAdd;
                }
            }

            if (compv > 1) {
                for(int k = 1; k < compv; ++k) {
                    // The pre-increment moves y onto each copied row, so the outer loop resumes
                    // after the last duplicate while line advances by only one input row.
                    System.arraycopy(errorIS, y * bytesPerLine, errorIS, ++y * bytesPerLine, bytesPerLine);
                }
            }

            ++line;
        }

        return errorIS;
    }
}
