/*
 * Builds, once at construction, a list of key-value pairs from the named-destination tree reached
 * through the destination's page catalog, and hands it out through a resettable cursor.
 * loadAnnotations clears the inherited inner storage and refills it. AnnotationIterator reads that
 * same storage lazily and passes each step to Document.ensureWithinLimit with the stored page.
 */
package app.forms;

import app.forms.pdf.Font2.CacheMap;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.lang.core.CacheStorage.KeyValuePair;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.runtime.lang.core.CacheStorage.SynchronizedWrapper;
import engine.document.DocumentHandle;
import engine.document.NameTreeCollector;
import pdf.catalog.ContentNode;

import java.util.Iterator;

public final class AnnotationList extends SynchronizedWrapper
{
	private final DocumentHandle page;

	AnnotationList(PdfDestination destination)
	{
		page = destination.getPage();
		loadAnnotations();
	}

	private void loadAnnotations()
	{
		// Starts as an empty map, so a missing page, catalog, names dictionary or destination
		// tree, or a root with neither children nor child nodes, leaves the list empty instead of
		// failing.
		ObjectMap annotsMap = new CacheMap();
		
		this.getInner().clear();
		
		if (page != null && page.getCatalog() != null && page.getCatalog().getNames() != null && page.getCatalog().getNames().getDests() != null)
		{
			ContentNode root = page.getCatalog().getNames().getDests();
			if (root != null)
			{
				if (root.getChildren() != null || root.getChildNodes() != null)
				{
					annotsMap = NameTreeCollector.collectNames(root, new CacheMap<>());
				}
			}
		}
		
		// Each collected entry becomes a KeyValuePair, appended in the map's iteration order.
		for (Object entry : annotsMap)
		{
			app.forms.core.collections.Entry pair = (app.forms.core.collections.Entry) entry;
			this.getInner().add(new KeyValuePair(pair.getKey(), pair.getValue()));
		}
	}

	/** 
	 Returns an object that implements ResettableIterator based on the concrete implementation.
	 
	 @return An object that implements ResettableIterator
	*/
	@Override
	public final ResettableIterator cursor()
	{
		return new AnnotationIterator(this, this.getInner());
	}

	/** 
	 Returns an enumerator that iterates through the collection.
	 
	 @return
	 An iterator that can be used to iterate through the collection.
	*/
	@Override
	public final Iterator iterator()
	{
		return cursor();
	}

	/** 
	 Gets the total number of items in the collection.
	*/
	@Override
	public final int size()
	{
		return super.size();
	}

	static final class AnnotationIterator implements ResettableIterator
	{
		private AnnotationList owner;
		private final PdfFieldIterable source;
		private ResettableIterator inner;
		private int position;
		private boolean started = false;

		public AnnotationIterator(AnnotationList owner, PdfFieldIterable enumerable)
		{
			this.source = enumerable;
			this.owner = owner;
		}

		@Override
		public final boolean hasNext()
		{
			if (!started)
			{
				SeekableIterable iterable = (SeekableIterable) source;
				if (iterable == null)
				{
					return false;
				}
				else
				{
					inner = iterable.cursor();
					started = true;
				}
			}
			else
			{
				Document.ensureWithinLimit(owner.page, position + 1);
				position++;
			}
			
			return inner.hasNext();
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset()
		{
			started = false;
			position = 0;
			inner.reset();
		}

		@Override
		public final Object next()
		{
			// Passes the one-based number of the element being returned: the first next sees 1,
			// and after a second hasNext it sees 2.
			Document.ensureWithinLimit(owner.page, position + 1);
			return inner.next();
		}
	}
}
