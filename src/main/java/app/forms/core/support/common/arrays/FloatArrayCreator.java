/*
 * Builds a float[]; a Float fill value fills every slot unless it equals zero, so NaN fills but
 * -0.0F is skipped, leaving +0.0F.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class FloatArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        float[] array = new float[length];
        if(fillValue instanceof Float) {
            float value = (Float)fillValue;
            if(value != 0.0F) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
