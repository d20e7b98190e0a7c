package app.forms.core.support.common.arrays;

import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.document.runtime.system.util.InstanceRegistry;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ValueHolder;

import java.lang.reflect.Array;
import java.util.Arrays;

final class ObjectArrayCreator implements ArrayCreators.ArrayCreator {
    private Class<?> componentType;

    ObjectArrayCreator(Class<?> componentType) {
        this.componentType = componentType;
    }

    @Override
    public final Object newArray(int length, Object fillValue) {
        // This compares the fill value with the instance registered for the component type. Only a
        // different value counts as custom.
        boolean isCustomValue = !ReferenceUtil.valuesEqual(fillValue, InstanceRegistry.getInstance(this.componentType));
        Object[] array;
        if(ValueHolder.class.isAssignableFrom(this.componentType)) {
            // Holder elements: each slot is filled from the holder unless the value is the type's registered instance
            if(isCustomValue && fillValue != null) {
                ValueHolder holder = (ValueHolder)fillValue;
                array = (Object[])Array.newInstance(this.componentType, length);

                // Every slot gets its own getValueCopy() result instead of one shared fill value.
                // With length zero, the loop does nothing.
                for(int index = 0; index < length; ++index) {
                    array[index] = holder.getValueCopy();
                }
            } else {
                array = (Object[])Conversions.newArray(this.componentType, length);
            }
        } else {
            // Non-holder element types get a plain reference array, with null in every slot unless
            // a fill value is given.
            array = (Object[])Array.newInstance(this.componentType, length);
            if(fillValue != null) {
                // All slots share one reference to fillValue, so a change made through one slot
                // shows in every slot.
                Arrays.fill(array, fillValue);
            }
        }

        return array;
    }
}
