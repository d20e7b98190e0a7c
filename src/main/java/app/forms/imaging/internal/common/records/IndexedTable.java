/*
 * Fixed-size table addressed from 1: reads outside 1..length yield the element type's default
 * value instead of failing, while writes there throw ArgumentOutOfRangeException.
 */
package app.forms.imaging.internal.common.records;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class IndexedTable<T> {
	private final Object[] values;
	private Class<T> elementClass;

	public IndexedTable(Class<T> elementClass, int length) {
		this.elementClass = elementClass;
		values = (Object[])Conversions.newArray(elementClass, length);
	}

	private boolean isValidIndex(int index) {
		// Index 0 is out of range; with length 3, indexes 1, 2 and 3 pass and map to slots 0, 1
		// and 2.
		return index > 0 && index <= values.length;
	}
	
	@SuppressWarnings("unchecked")
	public final T get(int index) {
		if(!isValidIndex(index))
			return (T) Conversions.defaultValue(elementClass);
		return (T) values[index - 1];
	}
	
	public final void set(int index, Object value) {
		if(!isValidIndex(index))
			throw new ArgumentOutOfRangeException();
		values[index - 1] = value;
	}
}
