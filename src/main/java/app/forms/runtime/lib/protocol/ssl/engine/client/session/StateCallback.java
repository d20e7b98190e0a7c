/*
 * Holds a FlagRegistry from construction and hands each OperationResult given to Invoke on to that
 * registry's InvokeInternal.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.port.lib.runtime.system.core.Key;
import app.port.lib.runtime.system.core.OperationResult;

// Forwards completion results to the owning FlagRegistry.
final
class
StateCallback
extends
Key
{
    private
    FlagRegistry
    Internal;

    StateCallback(
        FlagRegistry
        Internal)
    {
        this.Internal
            =
            Internal;
    }

    @Override
    public final
    void Invoke(OperationResult nothing)
    {
        // Only the constructor sets the registry field, so every call goes to the same registry.
        this.Internal.InvokeInternal(nothing);
    }
}
