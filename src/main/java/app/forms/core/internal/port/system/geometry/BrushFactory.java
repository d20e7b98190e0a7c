package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.ValueSupplier;


/**
 * Supplies a fresh FloatPoint on every call, so no instance is ever shared between
 * callers.
 */
final class BrushFactory implements ValueSupplier<FloatPoint>
{   
    @Override
    public final Object get() {
        return new FloatPoint();
    }
}
