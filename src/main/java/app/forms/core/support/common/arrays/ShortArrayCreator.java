/*
 * Builds a short[] filled by a non-zero Short; any other fill, including null or an Integer,
 * leaves the default zeros.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class ShortArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        short[] array = new short[length];
        if(fillValue instanceof Short) {
            short value = (Short)fillValue;
            if(value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
