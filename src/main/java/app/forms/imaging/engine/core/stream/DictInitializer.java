package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.ValueHandler;

import java.util.Iterator;

/**
 * Forwards a reader event to every handler in the ReaderBinder's list, in list order;
 * handlers added later are seen because the live list is read at each call.
 */
final class DictInitializer extends ValueHandler {
    private final ReaderBinder handlers;

    DictInitializer(ReaderBinder handlers) {
        this.handlers = handlers;
    }

    @Override
    public final void handle(Object value, ConvertibleValue args) {
        Iterator it = this.handlers.items.iterator();
        while (it.hasNext()) {
            ((ValueHandler) it.next()).handle(value, args);
        }
    }
}
