/*
 * Wraps a Java array in a view chosen by its runtime component type, and builds new arrays through
 * ArrayCreators before wrapping them. newArray passes null data to newArrayWithData, which hands
 * the created array to wrap. The views keep a reference to the given array, so their writes land
 * in it. asFlatArray throws here for every subclass that does not override it.
 */
package app.lib.core.base.data.array.flat;

import app.forms.core.support.common.arrays.ArrayCreators;
import app.forms.engine.impl.core.arrays.AbstractArray;
import app.core.lib.engine.exceptions.XmpException;

/**
 * This class covers the handling of the embedded Java arrays of primitive types
 * or arbitrary object types. On such an array one can set or get a specific
 * element.
 * 
 */
public abstract class FlatArrayBase<T> implements FlatArray<T>, Iterable<T> {

	@SuppressWarnings("unchecked")
	public static <T> FlatArrayBase<T> wrap(Object data) {
		// Data must be a non-null array: null fails at getClass, and a non-array falls through to
		// ObjectArrayView, whose cast throws ClassCastException.
		Class<?> componentType = data.getClass().getComponentType();
		if (componentType == byte.class) {
			return  new ByteArrayView(data);
		} else if (componentType == short.class) {
			return  new ShortArrayView(data);
		} else if (componentType == int.class) {
			return new IntArrayView(data);
		} else if (componentType == long.class) {
			return new LongArrayView(data);
		} else if (componentType == float.class) {
			return  new FloatArrayView(data);
		} else if (componentType == double.class) {
			return new DoubleArrayView(data);
		} else if (componentType == boolean.class) {
			return new BooleanArrayView(data);
		} else if (componentType == char.class) {
			return  new CharArrayView(data);
		} else {
			// Any reference component type, including nested arrays such as int[][], ends up here.
			return new ObjectArrayView(componentType, data);
		}
		
	}
	
	public static <T> FlatArrayBase<T> newArray(Class<T> componentType,
			int length) {
		return newArrayWithData(componentType, length, null);
	}
	
	public static <T> FlatArrayBase<T> newArrayWithData(Class<T> componentType,
			int length, Object data) {
		// Allocation is delegated to the creator for componentType; wrap then picks the view from
		// the created array's own component type.
		return wrap(ArrayCreators.createCreator(componentType).newArray(length, data));
	}

	@Override
	public AbstractArray asFlatArray() {
		throw new XmpException("It is not a FlatArray");
	}

	@Override
	public abstract void set(int index, T value);
}
