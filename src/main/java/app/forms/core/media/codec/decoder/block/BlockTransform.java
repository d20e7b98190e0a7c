/*
 * Holds a block's segment id, skip-coefficients flag, mode and row offset behind plain accessors,
 * and offers two static inverse transforms over sixteen shorts. Each transform writes one value
 * per position to g[row][col][0] and leaves at zero every input entry it read; inverseDcOnly
 * matches inverseWalsh when only input[0] is nonzero.
 */
package app.forms.core.media.codec.decoder.block;

import app.core.media.video.render.pipeline.image.PixelBuffer;

public class BlockTransform {
    private byte segmentId;
    private boolean skipCoeffs;
    private byte mode;
    private int rowOffset;

    static void writeBlock(PixelBuffer xsrc, int x0, MacroblockState mbinfo, int yoffset, int plane) {
        throw null;
    }

    static void writeBlockMasked(PixelBuffer xsrc, int[] src, MacroblockState mbinfo, int x0, int yoffset, boolean mask) {
        throw null;
    }

    /**
     * Inverse 4x4 Walsh-Hadamard transform in two passes: first the columns, written back into
     * input, then the rows with rounding. For example, input[0]=8 with the rest zero puts 8 down
     * column 0, then each row yields (8+3)>>3=1, so all sixteen outputs are 1.
     */
    static void inverseWalsh(short[][][] g, short[] input) {
        for (int i = 0; i < 4; ++i) {
            int a1 = input[i + 0] + input[i + 12];
            int b1 = input[i + 4] + input[i + 8];
            int c1 = input[i + 4] - input[i + 8];
            int d1 = input[i + 0] - input[i + 12];
            input[i + 0] = (short) (a1 + b1);
            input[i + 4] = (short) (c1 + d1);
            input[i + 8] = (short) (a1 - b1);
            input[i + 12] = (short) (d1 - c1);
        }
        for (int i = 0; i < 4; i++) {
            int dc = input[0 + i * 4];
            // The +3 carried in a1 and d1 reaches all four outputs of the row, so each >>3 gives
            // (sum+3)/8 rounded toward minus infinity.
            int a1 = dc + input[3 + (i * 4)] + 3;
            int b1 = input[1 + i * 4] + input[2 + i * 4];
            int c1 = input[1 + i * 4] - input[2 + i * 4];
            int d1 = dc - input[3 + i * 4] + 3;
            input[0 + i * 4] = input[1 + i * 4] = input[2 + i * 4] = input[3 + i * 4] = (short) 0;

            g[i][0][0] = (short) ((a1 + b1) >> 3);
            g[i][1][0] = (short) ((c1 + d1) >> 3);
            g[i][2][0] = (short) ((a1 - b1) >> 3);
            g[i][3][0] = (short) ((d1 - c1) >> 3);
        }
    }

    /**
     * Only input[0] is read, so every one of the sixteen outputs is (input[0]+3)>>3; for example 8
     * gives 1 and -8 gives -1.
     */
    static void inverseDcOnly(short[][][] g, short[] input) {
        short i = (short) ((input[0] + 3) >> 3);
        input[0] = (short) 0;
        for (int n = 0; n < 4; n++) {
            g[n][0][0] = i;
            g[n][1][0] = i;
            g[n][2][0] = i;
            g[n][3][0] = i;
        }
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getSegmentId() {
        return segmentId;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public void setSkipCoeffs(boolean skipCoeffs) {
        this.skipCoeffs = skipCoeffs;
    }

    public byte getMode() {
        return mode;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public void setSegmentId(byte segmentId) {
        this.segmentId = segmentId;
    }

    public boolean isSkipCoeffs() {
        return skipCoeffs;
    }

}
