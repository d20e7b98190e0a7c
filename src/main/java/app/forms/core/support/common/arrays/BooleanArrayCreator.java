/*
 * Builds a boolean[] that is filled with true only when the fill value is a Boolean true; null or
 * other types leave every slot false.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class BooleanArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        boolean[] array = new boolean[length];
        if(fillValue instanceof Boolean && ((Boolean)fillValue).booleanValue()) {
            Arrays.fill(array, true);
        }

        return array;
    }
}
