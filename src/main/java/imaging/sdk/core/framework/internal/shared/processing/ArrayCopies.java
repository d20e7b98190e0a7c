/*
 * Static helpers that return a new array of the same length holding the elements of a primitive
 * array, or null when given null. Each method allocates with new and fills it with
 * System.arraycopy, so the result never shares storage with the source and later writes to either
 * array stay separate. An empty source yields a new empty array.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public final class ArrayCopies {
    public static float[] copyFloats(float[] src) {
        // Starts as null so that a null source falls through to the return without allocating
        // anything.
        float[] copy = null;
        if (src != null) {
            copy = new float[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    public static byte[] copyBytes(byte[] src) {
        byte[] copy = null;
        if (src != null) {
            copy = new byte[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    public static double[] copyDoubles(double[] src) {
        double[] copy = null;
        if (src != null) {
            copy = new double[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    public static long[] copyLongs(long[] src) {
        long[] copy = null;
        if (src != null) {
            copy = new long[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    public static int[] copyInts(int[] src) {
        int[] copy = null;
        if (src != null) {
            copy = new int[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    /**
     * Behaves exactly like copyInts: null stays null, and any other input gives a separate array
     * of equal length.
     */
    public static int[] cloneInts(int[] src) {
        int[] copy = null;
        if (src != null) {
            copy = new int[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    /**
     * Gives the same result as copyBytes, so the two can be swapped without changing behaviour.
     */
    public static byte[] cloneBytes(byte[] src) {
        byte[] copy = null;
        if (src != null) {
            copy = new byte[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }

    public static short[] copyShorts(short[] src) {
        short[] copy = null;
        if (src != null) {
            copy = new short[src.length];
            System.arraycopy(src, 0, copy, 0, src.length);
        }
        return copy;
    }
}
