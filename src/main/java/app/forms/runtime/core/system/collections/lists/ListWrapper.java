/*
 * Passes every list operation on to a ResizableList created in the constructor, and implements
 * add4 as an insertion at the current size.
 */
package app.forms.runtime.core.system.collections.lists;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.collections.generic.CatalogChangeListener;

import java.util.Iterator;

/**
 * A list that delegates to a {@link ResizableList}.
 */
public class ListWrapper<T> implements CatalogChangeListener<T> {

	private CatalogChangeListener<T> list;
	private Object self;
	private Object lock = new Object();

	public ListWrapper() {

		// The concrete list is built here but stored through the CatalogChangeListener interface,
		// so only that interface's methods are used afterwards.
		ResizableList<T> list = new ResizableList<T>();

		this.self = list.getSelf();
		this.list = list;
	}

	@Override
	public Object getElement(int index) {

		return list.getElement(index);
	}

	@Override
	public void add4(Object value) {

		// Appending is insertAt at size(): with 3 elements, the value goes to index 3.
		this.insertAt(list.size(), value);
	}

	@Override
	public ResettableIterator<T> resettableIterator() {

		return list.resettableIterator();
	}

	@Override
	public ResettableIterator<T> cursor() {

		return resettableIterator();
	}

	@Override
	public Iterator iterator() {

		return resettableIterator();
	}

	@Override
	public void insertAt(int index, Object value) {

		list.insertAt(index, value);
	}

	@Override
	public int size() {

		return list.size();
	}

}
