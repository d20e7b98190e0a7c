/*
 * Builds a long[] filled by a non-zero Long; an Integer fill value fails the instanceof check and
 * leaves the array zeroed.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class LongArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        long[] array = new long[length];
        if(fillValue instanceof Long) {
            long value = (Long)fillValue;
            if(value != 0L) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
