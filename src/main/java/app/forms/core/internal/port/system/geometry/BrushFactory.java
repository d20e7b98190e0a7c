package app.forms.core.internal.port.system.geometry;

import app.imaging.engine.image.raster.base.ComponentLookup;

/**
 * Supplies a fresh DivideByZeroException on every call, so no instance is ever shared between
 * callers.
 */
final class BrushFactory implements ComponentLookup.ValueSupplier<DivideByZeroException>
{   
    @Override
    public final Object get() {
        return new DivideByZeroException();
    }
}
