/*
 * Exposes a backing list of items as a PdfFieldIterable. Iteration uses a resettable iterator over
 * the list, size reports its length, and copyTo writes the items into a caller's array. The lock
 * is only handed out for callers to synchronize on; no method here takes it.
 */
package app.forms.pdf.substitution;

import app.forms.pdf.ranges.Span;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.core.util.base.Coercions;

import java.util.Iterator;

public final class MappedValueArray implements PdfFieldIterable {

	final class ItemIterator implements ResettableIterator {

		private ResettableIterator delegate;
		private int index = 0;

		public ItemIterator(NodeList2 list) {
			this.delegate = list.resettableIterator();
		}

		@Override
		public final boolean hasNext() {
			return delegate.hasNext();
		}

		@Override
		public final Object next() {
			index++;
			return delegate.next();
		}

		@Override
		public final void reset() {
			delegate.reset();
			index = 0;
		}

		@Override
		public final void remove() {
		}
	}

	private final Object lock = new Object();

	private NodeList2 items = new NodeList2();

	@Override
	public final Object getLock() {
		return lock;
	}


	@Override
	public final void copyTo(ArrayBase array, int index) {
		Class<?> type = array.getClass();
		// Only an array whose runtime class matches Object[] or Span[] is accepted; any other type
		// throws.
		if (Coercions.typeInfo(type) == Coercions.typeInfo(Object[].class) || Coercions.typeInfo(type) == Coercions.typeInfo(Span[].class)) {

			// Items are written in iteration order from index onward: with three items and index 2
			// they fill slots 2, 3 and 4. Each item is cast to Span, so a non-Span item raises
			// ClassCastException.
			int dstIndex = index;
			for (Iterator it = this.iterator(); it.hasNext();) {
				Object obj = it.next();
				array.setValue((Span) obj, dstIndex);
				dstIndex++;
			}
		} else {
			throw new ArgumentOutOfRangeException("Array can be only Object[] or FontSubstitution[].");
		}
	}


	@Override
	public final ResettableIterator resettableIterator() {
		return new ItemIterator(items);
	}

	@Override
	public final int size() {
		return items.size();
	}


	@Override
	public final Iterator iterator() {
		return resettableIterator();
	}
}
