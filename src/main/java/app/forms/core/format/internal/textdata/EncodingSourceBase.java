package app.forms.core.format.internal.textdata;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

/**
 * Forwards a change to every handler in the DictInitializer's list, in list order; handlers
 * added later are seen because the live list is read at each call.
 */
final class EncodingSourceBase extends ValueHandler {
	private final DictInitializer handlers;

	EncodingSourceBase(DictInitializer handlers) {
		this.handlers = handlers;
	}

	@Override
	public final void handle(Object value, ConvertibleValue args) {
		// The items list is read at every call, and args pass unchanged to each handler in list
		// order.
		Iterator it = this.handlers.items.iterator();
		while (it.hasNext()) {
			((ValueHandler) it.next()).handle(value, args);
		}
	}
}
