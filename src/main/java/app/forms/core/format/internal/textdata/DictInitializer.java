/*
 * A named list of ValueHandlers that, when constructed, sets the given BlockCopier's source to an
 * EncodingSourceBase wrapping this list.
 */
package app.forms.core.format.internal.textdata;

import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.imaging.core.NamedItemList;

final class DictInitializer extends NamedItemList<ValueHandler> {
	private BlockCopier dateProvider;

	DictInitializer(BlockCopier provider) {
		super();
		this.dateProvider = provider;
		this.dateProvider.source = new EncodingSourceBase(this);
	}
}
