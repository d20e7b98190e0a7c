/*
 * Small array helpers: shared zero-length arrays, in-place byte reversal, and a paired sort that
 * reorders a values array to follow its int keys using SortEntry and KeyComparator.
 */
package app.shared.lib.graphics.internal.core.arrays;

import java.util.Arrays;

public final class ArrayUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final short[] EMPTY_SHORTS = new short[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final float[] EMPTY_FLOATS = new float[0];
    public static final double[] EMPTY_DOUBLES = new double[0];

    /**
     * Swaps element k with its mirror j - k over the first half only; for length 5 it swaps 0↔4
     * and 1↔3 and leaves index 2 in place.
     */
    public static void reverse(byte[] bytes) {
        int i = bytes.length / 2;
        int j = bytes.length - 1;
        for (int k = 0; k < i; ++k) {
            byte temp = bytes[k];
            bytes[k] = bytes[j - k];
            bytes[j - k] = temp;
        }
    }

    /**
     * The pairs are sorted as objects, so Arrays.sort is stable and equal keys keep their values'
     * original order; keys {3,1,2} with values {30,10,20} become {1,2,3} and {10,20,30}.
     */
    public static void sortByKeys(int[] keys, int[] values) {
        if (null == keys || null == values || keys.length != values.length)
            throw new ArrayIndexOutOfBoundsException("Keys and values must have the same length!");
        SortEntry[] tmp = new SortEntry[keys.length];
        for (int i = 0; i < keys.length; ++i)
            tmp[i] = new SortEntry(keys[i], values[i]);
        Arrays.sort(tmp, new KeyComparator());
        for (int i = 0; i < tmp.length; ++i) {
            keys[i] = tmp[i].key;
            values[i] = tmp[i].value;
        }
    }

    static final class SortEntry {
        int key;
        int value;

        SortEntry(int key, int value) {
            this.key = key;
            this.value = value;
        }
    }

}
