/*
 * Adapts a SessionOwner to ProxyBase: each invoke hands the awaiter, together with the owner
 * stored at construction, to SessionOwner.processAwaiter.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;

final class StateForwarder extends ProxyBase
{
    private SessionOwner owner;
    
    StateForwarder(final SessionOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void invoke(final Awaiter awaiter) {
        SessionOwner.processAwaiter(this.owner, awaiter);
    }
}
