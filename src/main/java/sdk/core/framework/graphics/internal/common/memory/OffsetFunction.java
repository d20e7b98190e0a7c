/*
 * Function for the Brent solver whose value at x is the scope's available bytes at x minus the
 * first stored offset, so a root is a point where the two are equal.
 */
package sdk.core.framework.graphics.internal.common.memory;

import app.forms.core.drawing.export.internal.solver.BrentSolver;

final class OffsetFunction extends BrentSolver.UnivariateFunction
{
    private MemoryScope inner;
    private long[] offsets;

    OffsetFunction(MemoryScope scope, long[] offsets)
    {
        this.inner = scope;
        this.offsets = offsets;
    }

    @Override
    public final double value(double index) {return this.inner.availableBytes(index) - offsets[0];}
}
