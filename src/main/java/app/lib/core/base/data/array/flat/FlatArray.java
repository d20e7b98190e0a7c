/*
 * Contract for an indexed, iterable view over a backing array that exposes the array itself, its
 * length and access by index.
 */
package app.lib.core.base.data.array.flat;

import app.forms.engine.impl.core.arrays.AbstractArray;

public interface FlatArray<T> extends Iterable<T> {

	public boolean createDefault();

	public Object getArray();

	public AbstractArray asFlatArray();

	public void set(int index, T value);

	public Object get(int index);

	public int size();

}
