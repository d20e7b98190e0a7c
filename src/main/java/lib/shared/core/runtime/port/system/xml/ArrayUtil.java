/*
 * Creates an array of the requested element class and length; for TypedCollection classes each
 * slot is filled with a fresh no-argument instance.
 */
package lib.shared.core.runtime.port.system.xml;

import java.lang.reflect.Array;

public class ArrayUtil {
    public static <T> T[] createArray(Class<T> class1, int capacity){
        boolean flag = app.forms.core.util.base.TypedCollection.class.isAssignableFrom(class1);
        T [] array = (T[]) Array.newInstance(class1, capacity);
        if(flag){
            try{
                for(int i=0; i<array.length; i++){
                    array[i] = class1.newInstance();
                }
            }catch(Exception e){
                // A failed construction is rethrown unchecked, so no partly filled array is
                // returned.
                throw new RuntimeException(e);
            }
        }
        return array;
    }
}
