/*
 * Collects image emitters and page destinations for the writer. Destinations go into namedMap by
 * page name or into indexedMap by page number, and writeItems has each emitter, in insertion
 * order, emit itself with both maps.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.core.collections.ResizableList;
import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.system.drawing.impl.util.ProviderHolder;

class ResourceMap
{
	private final ResizableList<ImageEmitter> entries;
	private final Collation namedMap = ProviderHolder.getProvider();
	private final Collation indexedMap = ProviderHolder.getProvider();

	ResourceMap()
	{
		entries = new ResizableList<ImageEmitter>();
	}

	final void writeItems(PdfWriter writer)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			entries.get(i).emit(writer, namedMap, indexedMap);
		}
	}

	final void putIndexed(int pageNumber, XyzDestination xyzDestination)
	{
		// Page numbers are keyed by their decimal string, e.g. 3 as "3".
		indexedMap.set(String.valueOf(pageNumber), xyzDestination);
	}

	final void add(ImageEmitter item)
	{
		entries.addItem(item);
	}

	final void putNamed(String pageName, XyzDestination xyzDestination)
	{
		namedMap.set(pageName, xyzDestination);
	}
}
