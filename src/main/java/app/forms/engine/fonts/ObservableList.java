package app.forms.engine.fonts;

import app.forms.BaseResource;
import app.forms.core.util.base.Coercions;
import app.forms.core.pdf.common.util.Notifier;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.FormatHandler;

import java.util.Iterator;

/**
 The observable list.
 */
public final class ObservableList implements PdfFieldIterable
{
	/**
	 * Holds each resource only once; add drops duplicates.
	 */
	private NodeList2 elements = new NodeList2();

	/**
	 The lock.
	 */
	@Override
	public final Object getLock()
	{
		return lock;
	}

	/**
	 The lock.
	 */
	private final Object lock = new Object();

	/**
	 Copies the elements into the array starting at the given index.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void copyTo(ArrayBase array, int arrayIndex)
	{
		// Only the exact Object[] and BaseResource[] array types are accepted; subclass arrays are
		// rejected. Subscribers are notified even though the list itself does not change.
		if (Coercions.typeInfo(ArrayBase.getInnerArray(array).getClass()) == Coercions.typeInfo(Object[].class)
				|| Coercions.typeInfo(ArrayBase.getInnerArray(array).getClass()) == Coercions.typeInfo(BaseResource[].class)) {
			Iterator iterator = iterator();
			while (iterator.hasNext()) {
				array.setValue((BaseResource) iterator.next(), arrayIndex++);
			}
			notifyChanged();
		}
		else {
			throw new ArgumentOutOfRangeException("Array can be only Object[] or FontSource[].");
		}
	}

	/**
	 Adds the item if the list does not contain it yet.
	 @param item The object to add.
	 */
	public final void add(BaseResource item)
	{
		// A duplicate is ignored and raises no notification.
		if (!elements.contains(item)) {
			elements.add(item);
			notifyChanged();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final ResettableIterator iterator()
	{
		return new ElementIterator(elements);
	}

	@Override
	public final int size()
	{
		return elements.size();
	}

	/**
	 The change notifier.
	 */
	public final Notifier<FormatHandler> changeNotifier = new ChangeNotifier(this);

	/**
	 Handler that forwards list changes to the subscribers of the change notifier.
	 */
	private FormatHandler observer;

	/**
	 * The observer is set when changeNotifier is built during field initialization, so it is
	 * non-null for as long as the list is in use.
	 */
	private void notifyChanged()
	{
		if (observer != null) {
			observer.onChange(this, EmptyHolder.INSTANCE);
		}
	}

	/**
	 The notifier of the observable list.
	 */
	final class ChangeNotifier extends Notifier<FormatHandler>
	{
		/**
		 Inits new instance of <see cref="ChangeNotifier"/>.
		 @param owner <see cref="ObservableList"/> that owns current notifier.
		 */
		ChangeNotifier(ObservableList owner)
		{
			super();
			this.owner = owner;
			// Wiring the forwarder into the owner is what links list changes to the handlers
			// registered on this notifier.
			owner.observer = new ListChangeForwarder(this);
		}

		private ObservableList owner;

		//region Helper Classes

		/**
		 Forwards list changes to the handlers registered at the notifier.
		 */

		final class ListChangeForwarder extends FormatHandler
		{
			private ChangeNotifier outer;

			/**
			 Inits new instance of <see cref="ListChangeForwarder"/>.
			 @param outer <see cref="ChangeNotifier"/> that owns current forwarder.
			 */
			ListChangeForwarder(ChangeNotifier outer)
			{
				super();
				this.outer = outer;
			}

			/**
			 Handles instance changes of the list.
			 @param source The source (list).
			 @param args The arguments.
			 */
			@Override
			public final void onChange(Object source, EmptyHolder args)
			{
				// Handlers run in registration order on the caller's thread. An exception thrown
				// by one handler stops the ones after it.
				for (Iterator iterator = outer.handlers.iterator(); iterator.hasNext();) {
					FormatHandler handler = (FormatHandler) iterator.next();
					handler.onChange(source, args);
				}
			}
		}

		//endregion
	}

	//region Helper Classes

	/**
	 Resettable iterator over the list elements.
	 */

	final class ElementIterator implements ResettableIterator
	{
		/**
		 Inits new instance of class.
		 @param value The elements for accessing through enumerator.
		 */
		@SuppressWarnings("unchecked")
		public ElementIterator(NodeList2 value)
		{
			data = value.typedIterator();
		}

		/**
		 * Counts the elements returned since creation or the last reset; it does not affect
		 * iteration.
		 */
		private int index = 0;
		private ResettableIterator data;

		/**
		 Determines whether another element is available.
		 @return True, if another element is available; false if end of collection reached.
		 */
		@Override
		public final boolean hasNext()
		{
			return data.hasNext();
		}

		/**
		 Get next element.
		 */
		@Override
		public final Object next()
		{
			index = index + 1;
			return data.next();
		}

		/**
		 Does nothing; removing is not supported.
		 */
		@Override
		public final void remove()
		{
		}

		/**
		 Reset collection enumeration.
		 */
		@Override
		public final void reset()
		{
			// Restarts the underlying iterator so the same instance can walk the list again.
			data.reset();
			index = 0;
		}
	}
}
