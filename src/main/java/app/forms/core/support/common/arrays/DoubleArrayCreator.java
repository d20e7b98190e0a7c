/*
 * Builds a double[]; only a Double fill value counts, and -0.0 compares equal to 0.0, so it is
 * skipped and leaves +0.0 while NaN fills.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class DoubleArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        double[] array = new double[length];
        if(fillValue instanceof Double) {
            double value = (Double)fillValue;
            if(value != 0.0D) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
