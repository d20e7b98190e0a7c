package app.forms.render.vector.core.solver;

/**
 * Small helpers over runs of curve parameters in a float array: dropping the values outside a
 * range and sorting what is left.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /**
     * Keeps, in order and packed from off, the values of nums[off, off + len) that lie in [a, b);
     * returns the index just past the last value kept (the count kept when off is 0).
     */
    public static int filterRange(float[] nums, int off, int len, float a, float b) {
        // ret never passes i, so each value is written only over one already read. With [0.5, 1.2,
        // 0.3], a 0 and b 1 the start becomes 0.5, 0.3 and 2 is returned; b itself is dropped.
        int ret = off;
        for (int i = off, end = off + len; i < end; i++) {
            if (nums[i] >= a && nums[i] < b) {
                nums[ret++] = nums[i];
            }
        }
        return ret;
    }

    /** Sorts the len values from off in ascending order. */
    public static void sort(float[] a, int off, int len) {
        // The end index is exclusive; NaN sorts after every number and -0.0 before 0.0.
        java.util.Arrays.sort(a, off, off + len);
    }
}
