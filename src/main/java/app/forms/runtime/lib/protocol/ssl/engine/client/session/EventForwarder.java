/*
 * Passes every awaiter given to invoke on to the SessionOwner supplied at construction, through a
 * static SessionOwner method.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class EventForwarder extends ProxyBase
{

    EventForwarder(SessionOwner owner)
    {
        host = owner;
    }

    @Override
    public final void invoke(Awaiter awaiter)
    {
        SessionOwner.access$8300(host, awaiter);
    }

    /**
     * Set only by the constructor, so every invoke call targets this owner.
     */
    private SessionOwner host;
}
