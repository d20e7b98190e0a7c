/*
 * Builds a list of Dispatcher items bound to a RecordLayer and installs a ChainedFontLookup over
 * that list as the layer's dispatcher.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedItemList;

final class CacheInitializer extends NamedItemList<Dispatcher>
{
	private RecordLayer cache;

	CacheInitializer(RecordLayer c)
	{
		cache = c;
		cache.dispatcher = new ChainedFontLookup(this);
	}
}
