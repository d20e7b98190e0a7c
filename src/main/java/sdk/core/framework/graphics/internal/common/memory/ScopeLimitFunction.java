package sdk.core.framework.graphics.internal.common.memory;

import app.forms.core.drawing.export.internal.solver.BrentSolver;

/**
 * Adapts a scope to the solver by reporting the bytes available at a given per-buffer limit.
 */
final class ScopeLimitFunction
        extends BrentSolver.UnivariateFunction {
    //#region Internal Fields
    private MemoryScope scope;
    //#endregion Internal Fields

    //#region Constructor
    ScopeLimitFunction(MemoryScope memoryScope) {
        scope = memoryScope;
    }
    //#endregion Constructor

    //#region Public Methods

    /**
     * {@inheritDoc}
     */
    @Override
    public final double value(double limit) {
        return scope.availableBytes(limit);
    }
    //#endregion Public Methods
}
