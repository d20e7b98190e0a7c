/*
 * A ResponseHandler whose handle call hands the stored ProxyBase the TaskFuture given at
 * construction, not the one passed in; a null listener does nothing.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.ProxyBase;

final class ChangeForwarder extends ResponseHandler {
    ChangeForwarder(TaskFuture change, ProxyBase h) {
        super();
        source = change;
        listener = h;
    }

    private TaskFuture source;
    private ProxyBase listener;

    @Override
    public final void handle(TaskFuture t) {
        ProxyBase h = listener;
        if (h != null) {
            h.invoke(source);
        }
    }
}
