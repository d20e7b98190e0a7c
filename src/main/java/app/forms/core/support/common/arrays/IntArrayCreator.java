/*
 * Builds an int[] filled by a non-zero Integer; a boxed Long or Short fill is ignored because the
 * instanceof check needs Integer exactly.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class IntArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        int[] array = new int[length];
        if(fillValue instanceof Integer) {
            int value = (Integer)fillValue;
            if(value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
