/*
 * Builds a char[] of the given length; a non-zero Character is copied into every slot, while null
 * or any non-Character value leaves zeros.
 */
package app.forms.core.support.common.arrays;

import java.util.Arrays;

final class CharArrayCreator implements ArrayCreators.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        char[] array = new char[length];
        if(fillValue instanceof Character) {
            char value = (Character)fillValue;
            if(value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
