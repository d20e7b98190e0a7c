/*
 * Swapper that passes each swap of positions i and j to ArrayBase.swapAt on the ArrayBase given at
 * construction.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.ArrayBase;

final class ChangeForwarder implements ArrayBase.Swapper
{
    private ArrayBase notifier;

    ChangeForwarder(ArrayBase notifier)
    {
        this.notifier = notifier;
    }

    @Override
    public final void swap(int i, int j)
    {
        ArrayBase.swapAt(notifier, i, j);
    }
}
