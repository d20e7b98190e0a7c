/*
 * Forward-only cursor over NodeValue items that subclasses drive through moveNext, getCurrent,
 * getPosition and copy. The Iterator view wraps this object itself, so iterating it moves this
 * object's own position, while count instead exhausts a copy and leaves the position alone.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.collections.Cursor;

import java.util.Iterator;
import app.forms.common.runtime.interop.system.core.Copyable;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

public abstract class ItemIterable implements Copyable, TypedIterable {

	@Override
	public GenericIterator typedIterator() {
		Enumerator iii_ = new Enumerator((byte) 0);
		iii_.source = this;
		return iii_;
	}

	@Override
	public Iterator iterator() {
		return typedIterator();
	}

	public abstract NodeValue getCurrent();

	public abstract boolean moveNext();

	public abstract ItemIterable copy();

	/**
	 * Computed on the first call from the position an exhausted copy reaches, then cached, so
	 * later calls never walk the items again.
	 */
	public
	int count() {
		if (this.cachedCount == -1) {
			ItemIterable navigatorClone2 = copy();
			while (navigatorClone2.moveNext()) {}
			this.cachedCount = navigatorClone2.getPosition();
		}
		return this.cachedCount;
	}

	public abstract int getPosition();

	protected
	ItemIterable() {
		this.cachedCount = -1;
	}

	private int cachedCount;

	static final class Enumerator implements Cursor<Object> {

		private int state;

		@Override
		public final void dispose() {
			this.state = -1;
		}

		/**
		 * State 0 is fresh and 1 is active; the state is set to -1 first, so once the source ends
		 * every later call returns false without calling moveNext again.
		 */
		@Override
		public final boolean hasNext() {
			long s = this.state;
			this.state = -1;
			int code = (int) s;
			if ((code == 0) || (code == 1)) {
				if (this.source.moveNext()) {
					this.current = this.source.getCurrent();
					this.state = 1;
					return true;
				}
				this.state = -1;
			}
			return false;
		}

		/**
		 * Returns the item captured by the last hasNext without advancing, so hasNext must come
		 * before each next.
		 */
		@Override
		public final Object next() {
			return this.current;
		}

		@Override
		public final void remove() {
			throw new NotSupportedException();
		}

		ItemIterable source;
		private Object current;

		private Enumerator() { }

		Enumerator(byte b) { this(); }
	}
}
