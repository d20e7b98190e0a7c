/*
 * Caches the results of the double-precision pixel transform, keyed by the contents of each input
 * array. On the first call for a given input, it runs the inherited transform and stores a copy of
 * the output. Later calls with equal contents copy the stored result back without calling the
 * superclass. The float overload bypasses the cache entirely.
 */
package app.library.internal.imaging.color.core.icc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ComposableFont extends PixelTransform {
    /**
     * Holds one entry per distinct input seen by this instance; entries are never removed.
     */
    private Map<ArrayKey, double[]> cache = new HashMap<>();

    static final class ArrayKey {
        private double[] values;

        /**
         * Copies the input so that later changes to the caller's array cannot alter a stored key's
         * contents or hash.
         */
        private ArrayKey(double[] array) {
            values = new double[array.length];
            System.arraycopy(array, 0, values, 0, array.length);
        }

        ArrayKey(double[] array, byte unused) {
            this(array);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && ArrayKey.class == obj.getClass()) {
                ComposableFont.ArrayKey other = (ComposableFont.ArrayKey)obj;
                // Equality compares contents, and hashCode uses Arrays.hashCode, so equal arrays
                // find the same entry.
                return Arrays.equals(values, other.values);
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(values);
        }
    }

    @Override
    public void transform(double[] input, double[] output) {
        ComposableFont.ArrayKey key = new ComposableFont.ArrayKey(input, (byte)0);
        double[] cached = cache.get(key);
        if (cached == null) {
            super.transform(input, output);
            // Stores a separate copy because the caller may reuse its output array.
            double[] copy = new double[output.length];
            System.arraycopy(output, 0, copy, 0, output.length);
            cache.put(key, copy);
        } else {
            // Copies cached.length elements, so the output array must be at least as long as the
            // first output stored for this input.
            System.arraycopy(cached, 0, output, 0, cached.length);
        }

    }

    @Override
    public void transform(float[] input, float[] output) {
        super.transform(input, output);
    }
}
