package app.forms.core.engine.common.TypeNames;

/**
 * One 32x32 block of wavelet coefficients, kept as 64 rows (buckets) of 16 coefficients in the
 * codec's interleaved order; a row stays null until the decoder first gives it a value.
 */
final class AuthParams {

    /** For each of the 1024 coefficients in codec order, its place (row * 32 + column) in the block. */
    private static final int[] ZIGZAG = new int[1024];

    static {
        for (int n = 0; n < 1024; n++) {
            int row = 0;
            int col = 0;
            // bits 0,2,4,6,8 give column bits 4..0; bits 1,3,5,7,9 give row bits 4..0
            for (int b = 0; b < 5; b++) {
                col |= ((n >> (2 * b)) & 1) << (4 - b);
                row |= ((n >> (2 * b + 1)) & 1) << (4 - b);
            }
            // Example: n = 3 sets bits 0 and 1, giving column 16 and row 16, so the place is 16 *
            // 32 + 16 = 528.
            ZIGZAG[n] = (row << 5) | col;
        }
    }

    /**
     * 64 rows of 16 cover the 1024 coefficients; row r holds codec positions r * 16 to r * 16 +
     * 15.
     */
    private final short[][] rows = new short[64][];

    short[] getRow(int n) {
        // May be null when the row has not been created yet.
        return rows[n];
    }

    /** Returns row n, making a zero row first when it is missing. */
    short[] createRow(int n) {
        if (rows[n] == null) {
            rows[n] = new short[16];
        }
        return rows[n];
    }

    /** Writes the block's coefficients, in place order, into 1024 cells of out (zero where missing). */
    void writeTo(short[] out) {
        // out needs at least 1024 cells; anything past the first 1024 is left untouched.
        java.util.Arrays.fill(out, 0, 1024, (short) 0);
        int n = 0;
        for (int r = 0; r < 64; r++) {
            short[] d = rows[r];
            if (d == null) {
                // A missing row still advances n by 16, so later rows keep their own codec
                // positions.
                n += 16;
                continue;
            }
            for (int k = 0; k < 16; k++, n++) {
                out[ZIGZAG[n]] = d[k];
            }
        }
    }
}
