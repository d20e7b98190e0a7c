/*
 * Exposes a NodeStore as an indexed, iterable collection. Validation events raised by the store
 * are routed through the public observers reporter. When no handler is registered, an event of
 * severity 0 is thrown and any other severity is dropped. Size, copying and iteration all read
 * straight from the store.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import java.util.Iterator;

@Deprecated
public final class NodeListWrapper implements lib.runtime.core.internal.compat.system.collections.IndexedCollection, lib.runtime.core.internal.compat.system.collections.TypedIterable
{
	public final ErrorReporter observers;
	private NodeStore delegate;
	
	public NodeListWrapper(NamespaceResolver resolver)
	{
		this(new NodeStore(resolver));
		// The private constructor has already set delegate, so the listener can be attached here;
		// it casts each event to ValidationEvent and passes this wrapper along.
		delegate.listeners.addListener((sender, event) -> handleValidationEvent(this, sender, (ValidationEvent) event));
	}
	
	private NodeListWrapper(NodeStore c)
	{
		observers = new ErrorReporter();
		delegate = c;
	}
	
	// passes the event to registered handlers; without handlers, an error-level event is thrown
	static void handleValidationEvent(NodeListWrapper wrapper, Object sender, ValidationEvent event)
	{
		ErrorReporter reporter = wrapper.observers;
		if (reporter != null && reporter.hasHandlers())
		{
			wrapper.observers.invoke(sender, event);
			return;
		}
		// Severity 0 is the only case that escapes as an exception; with no handlers, events of
		// any other severity end here with no effect.
		if (event.getSeverity() == 0)
		{
			throw event.getException();
		}
	}
	
	@Override
	public final Object self()
	{
		return this;
	}
	
	@Override
	public final void copyTo(app.forms.common.runtime.interop.system.core.ArrayBase array, int index)
	{
		// The copy runs under the store's monitor; size and iteration take no lock.
		synchronized (delegate)
		{
			delegate.copyTo(array, index);
		}
	}
	
	final NodeStore getDelegate()
	{
		return delegate;
	}
	
	@Override
	public final Iterator iterator()
	{
		return typedIterator();
	}
	
	@Override
	public final int size()
	{
		return delegate.size();
	}
	
	@Override
	public final lib.runtime.core.internal.compat.system.collections.GenericIterator typedIterator()
	{
		// The iterator over the store's nodes is taken now, and the adapter only forwards hasNext
		// and next to it.
		final Iterator<BackgroundModeRecord> it = delegate.nodes().iterator();
		return new lib.runtime.core.internal.compat.system.collections.GenericIterator()
		{
			@Override
			public boolean hasNext()
			{
				return it.hasNext();
			}

			@Override
			public Object next()
			{
				return it.next();
			}
		};
	}
}
