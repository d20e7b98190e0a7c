package app.forms.imaging.codec.decoder.SeekableStream;

/**
 * Halves each row in place by averaging adjacent sample pairs, alternating the rounding bias.
 */
public class LiftingFilter implements ShortArrayFilter {

    @Override
    public final void apply(short[] source, int offset, int bufferLength, int rowLength) {
        // The number of rows is the whole-row count in bufferLength, so any trailing partial row
        // is left untouched.
        int rowEnd = bufferLength / rowLength;
        int halfWidth = rowLength >> 1;

        for (int y = 0, i = offset; y < rowEnd; y++, i += rowLength) {
            // The bias restarts at 0 on each row and flips every pair: pairs (1,2) and (3,4) give
            // 1 and 4.
            int shift = 0;
            for (int X = 0, x = 0; X < halfWidth; X++, x += 2) {
                int sum = source[i + x] + source[(i + x) + 1] + shift;
                // Writing to index X, which never passes x, means no pair is overwritten before it
                // is read.
                source[i + X] = (short) (sum >> 1);
                shift = shift ^ 1;
            }
        }
    }
}
