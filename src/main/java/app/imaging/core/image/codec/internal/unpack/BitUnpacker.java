package app.imaging.core.image.codec.internal.unpack;

import app.imaging.psd.internal.engine.core.text.PixelRowTransform;
import app.forms.runtime.core.system.MathUtil;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;

/**
 * Decodes the monochrome pixel data to a RGBA row based upon a 1-bit per pixel format.
 */
public class BitUnpacker implements PixelRowTransform {
    /**
     * For each byte value, the eight pixel colors of its bits, most significant bit first.
     */
    private static int[][] expansionTable = new int[256][];

    static {
        int[] colors = new int[]{IccProfile.noColor(), IccProfile.alphaMask()};
        for (int i = 0; i < expansionTable.length; i++) {
            expansionTable[i] = new int[8];
            for (int j = 0; j < 8; j++) {
                // Bit 7 becomes pixel 0, so 0x80 lights only the first pixel.
                int index = (i >> (7 - j)) & 1;
                expansionTable[i][j] = colors[index];
            }
        }
    }

    @Override
    public void transform(int channel, int[] scan, int scanOffset, int scanLength, byte[] vec, int columnIndex, int subChannels) {
        // the last argument is the bit position inside the first source byte
        int column = subChannels;
        while (scanLength > 0) {
            // Ends at the next byte boundary or where the row ends, whichever comes first; for
            // example column 5 with 10 pixels left gives step 8 and copies 3.
            int step = MathUtil.min(8 - column, scanLength) + column;
            int[] lookup = expansionTable[vec[columnIndex] & 0xff];
            int count = step - column;
            System.arraycopy(lookup, column, scan, scanOffset, count);

            scanOffset += count;
            // After the first partial byte, every later byte starts at bit 0.
            column = 0;
            scanLength -= count;

            // Moves to the next source byte only when this one was used up; a row ending mid-byte
            // leaves the index there.
            if (step % 8 == 0) {
                columnIndex++;
            }
        }
    }
}
