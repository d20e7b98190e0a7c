/*
 * Handler that decrements the counter of the connection it was built with by one on each call; the
 * phase and instance passed in are ignored.
 */
package app.forms.core.runtime.system.net;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

final class ActiveCountDecrementer extends ValueHandler<DefaultInstance>
{
    private ProxyConnection connection;

    ActiveCountDecrementer(ProxyConnection prc)
    {
       this.connection = prc;
    }

    @Override
    public final void handle(Object phase, DefaultInstance instance)
    {
       --this.connection.counter;
    }
}
