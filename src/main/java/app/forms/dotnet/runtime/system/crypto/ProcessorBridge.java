/*
 * Adapts a DsaParameters instance to ProcessorBase by forwarding each process call, with the owner
 * captured at construction, to the static DsaParameters.processValue.
 */
package app.forms.dotnet.runtime.system.crypto;

import app.forms.core.compat.runtime.security.internal.processing.ProcessorBase;
import app.forms.core.compat.runtime.security.util.ProcessContext;

final class ProcessorBridge extends ProcessorBase
{
    private DsaParameters owner;

    ProcessorBridge(DsaParameters owner)
    {
        this.owner = owner;
    }

    @Override
    public final void process(Object value, ProcessContext valueSupplier) {
        DsaParameters.processValue(this.owner, value, valueSupplier);
    }
}
