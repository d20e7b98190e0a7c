/*
 * Builds a byte[] of the given length, filled only by a non-zero Byte, since new arrays already
 * hold zeros; null or other types are ignored.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class ByteArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        byte[] array = new byte[length];
        if(fillValue instanceof Byte) {
            byte value = (Byte)fillValue;
            if(value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
