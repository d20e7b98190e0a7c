/*
 * Averages each 2x2 group of a block of shorts in place. Rows of length scaling are first reduced
 * to pair sums, then pairs of rows are added and shifted right by two.
 */
package app.forms.imaging.codec.decoder.SeekableStream;

public class BoxDownsampler implements ShortArrayFilter {
    public BoxDownsampler() {
    }

    @Override
    public final void apply(short[] data, int index, int blockSize, int scaling) {
        int blockCount = blockSize / scaling;
        int halfSample = scaling >> 1;
        int halfBlockCount = blockCount >> 1;
        int resIdx = index;

        // Sum horizontal pairs in place.
        int r;
        for(r = 0; r < blockCount; resIdx += scaling) {
            for(int c = 0; c < halfSample; ++c) {
                // Slot c is written only after slots 2c and 2c+1 have been read, and those are
                // never below c, so the in-place pass never overwrites an unread sample.
                data[resIdx + c] = (short)(data[resIdx + (c << 1)] + data[resIdx + (c << 1) + 1]);
            }

            ++r;
        }

        resIdx = index;

        // Add vertical pairs of the pair sums and divide the four-sample total by four.
        for(r = 0; r < halfBlockCount; resIdx += scaling << 1) {
            for(int c = 0; c < halfSample; ++c) {
                // The addition happens before the shift, so the whole four-sample total is
                // divided. Results are packed into consecutive rows from the original index; for
                // example, scaling 8 and blockSize 64 leave 4 rows of 4 values.
                data[index + c] = (short)(data[resIdx + c] + data[resIdx + scaling + c] >> 2);
            }

            index += scaling;
            ++r;
        }

    }
}
