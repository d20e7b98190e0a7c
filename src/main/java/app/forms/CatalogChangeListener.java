package app.forms;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator;
import java.util.Iterator;

// / <summary>
// / Represents a collection of <see cref="ContentElement"/>.
// / </summary>
public abstract class CatalogChangeListener implements
		Iterable<ContentElement> {

	// / <summary>
	// / Add a content element to the collection.
	// / </summary>
	// / <param name="item">The content element to add</param>
	public abstract void add(ContentElement item);

	public abstract void clear();

	public abstract void normalize();

	public abstract void appendNode();

	// / <summary>
	// / Removes a content element from the collection.
	// / </summary>
	// / <param name="index">The index of the content element to remove.</param>
	public abstract void removeAt(int index);

	// / <summary>
	// / Gets the number of content elements in the collection.
	// / </summary>
	public abstract int size();

	public abstract void pathKeys();

	public abstract ContentElement get(int index);

	public abstract void insert(int i, ContentElement item);

	public abstract ContentElement getAt(int index);

	// / <summary>
	// / Gets a value indicating whether the collection is empty.
	// / </summary>
	public boolean isEmpty() {
		// Relies only on size(), so subclasses need not override this.
		return size() <= 0;
	}

	public abstract ObjectIterator<ContentElement> typedIterator();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Iterator iterator() {
		// Returns the raw iterator from typedIterator so the class can also be used in for-each
		// loops.
		return typedIterator();
	}

}
