/*
 * Adapts the Key callback shape to a SessionStore: each OperationResult given to Invoke reaches
 * the store's onHandshakeComplete.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.port.lib.runtime.system.core.Key;
import app.port.lib.runtime.system.core.OperationResult;

// Forwards completion results to the owning SessionStore.
final
class
HandshakeCallbackAdapter
extends
Key
{
    private SessionStore Internal;

    HandshakeCallbackAdapter(
        SessionStore Internal)
    {
        this.Internal = Internal;
    }

    @Override
    public final
    void Invoke(OperationResult diameter)
    {
        // The result is passed on as given, with no check or change in between.
        this.Internal.onHandshakeComplete(diameter);
    }
}
