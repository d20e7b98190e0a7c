/*
 * Adapts a ConnectionStream to the ProxyBase callback form: each invoke passes the owning stream
 * and the awaiter to ConnectionStream.dispatch.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

/** @hidden */
final class ResponseListener extends ProxyBase
{
    private ConnectionStream outer;

    ResponseListener(ConnectionStream fileSystem)
    {
        outer = fileSystem;
    }

    /** @hidden */
    @Override
    public final void invoke(Awaiter state)
    {
        ConnectionStream.dispatch(outer, state);
    }
}
