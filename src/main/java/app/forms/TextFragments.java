/*
 * Holds an ordered list of EditableShape fragments that callers address by one-based positions,
 * where position n maps to list slot n - 1. getFragment throws for any position outside 1..size.
 * The package-level add, delete and truncate change the list directly. Iteration walks the same
 * list and can remove from it.
 */
package app.forms;

import app.forms.runtime.core.system.IndexOutOfRangeException;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

import java.util.Iterator;
import java.util.ListIterator;

public final class TextFragments implements Iterable<EditableShape> {
	private ResizableList<EditableShape> fragments;
	private Object lock;

	/**
	 * Wraps the list's own ListIterator, so remove deletes from the fragments list itself; current
	 * holds the element last returned.
	 */
	static final class FragmentIterator implements Iterator {
		private EditableShape current;
		private ListIterator<EditableShape> listIterator;

		public FragmentIterator(ResizableList<EditableShape> document) {
			if (this.listIterator == null) {
				this.listIterator = document.listIterator();
			}

		}

		@Override
		public final boolean hasNext() {
			return this.listIterator.hasNext();
		}

		@Override
		public final Object next() {
			return this.current = Coercions.castOrNull(this.listIterator.next(), EditableShape.class);
		}

		@Override
		public final void remove() {
			this.listIterator.remove();
		}
	}

	TextFragments() {
		this.fragments = new ResizableList<>();
		this.lock = new Object();
	}

	/**
	 * Uses the same one-based position as getFragment, so delete(1) removes slot 0; it does no
	 * range check of its own.
	 */
	final void delete(int document) {
		this.fragments.removeAt(document - 1);
	}

	public final EditableShape getFragment(int document) {
		if (document > 0 && document <= this.fragments.size()) {
			return (EditableShape) this.fragments.getElement(document - 1);
		} else {
			throw new IndexOutOfRangeException(
							"Invalid index: index should be in the range [1..n] where n equals to the text fragments count.");
		}
	}

	@Override
	public final Iterator<EditableShape> iterator() {
		return new FragmentIterator(this.fragments);
	}

	public final int size() {
		return this.fragments.size();
	}

	/** Keeps the first count fragments and removes the rest. */
	final void truncate(int count) {
		// Removes from the end one fragment at a time: with five fragments, truncate(2) removes
		// slots 4, 3 and 2, and truncate(0) empties the list.
		while (this.fragments.size() > count) {
			this.fragments.removeAt(this.fragments.size() - 1);
		}
	}

	final void add(EditableShape document) {
		this.fragments.add(document);
	}
}
