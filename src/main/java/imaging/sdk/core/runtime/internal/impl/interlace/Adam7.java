package imaging.sdk.core.runtime.internal.impl.interlace;

/**
 * The seven passes of PNG's Adam7 interlacing: pass p holds the pixels whose column is
 * offset + k * 2^columnShift and whose row is offset + k * 2^rowShift.
 */
public final class Adam7 {
    /**
     * All four tables are indexed by pass 0 to 6; any other pass throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLUMN_OFFSET = {0, 4, 0, 2, 0, 1, 0};
    private static final int[] ROW_OFFSET = {0, 0, 4, 0, 2, 0, 1};
    private static final int[] COLUMN_SHIFT = {3, 3, 2, 2, 1, 1, 0};
    private static final int[] ROW_SHIFT = {3, 3, 3, 2, 2, 1, 1};

    private Adam7() {
    }

    public static int getColumnOffset(int pass) {
        return COLUMN_OFFSET[pass];
    }

    public static int getRowOffset(int pass) {
        return ROW_OFFSET[pass];
    }

    public static int getColumnShift(int pass) {
        return COLUMN_SHIFT[pass];
    }

    public static int getRowShift(int pass) {
        return ROW_SHIFT[pass];
    }

    /** Pixels per row of the pass in an image this wide; 0 when the pass has no column. */
    public static int getPassWidth(int width, int pass) {
        return count(width, COLUMN_OFFSET[pass], COLUMN_SHIFT[pass]);
    }

    /** Rows of the pass in an image this high; 0 when the pass has no row. */
    public static int getPassHeight(int height, int pass) {
        return count(height, ROW_OFFSET[pass], ROW_SHIFT[pass]);
    }

    /**
     * Checking size <= offset first keeps the shift off a negative number, and makes a size of 0
     * give 0 for every pass.
     */
    private static int count(int size, int offset, int shift) {
        // Width 10 in pass 5 (offset 1, shift 1) gives ((10 - 1 - 1) >> 1) + 1 = 5 columns: 1, 3,
        // 5, 7 and 9. Width 4 in pass 1 (offset 4) gives 0.
        return size <= offset ? 0 : ((size - offset - 1) >> shift) + 1;
    }
}
