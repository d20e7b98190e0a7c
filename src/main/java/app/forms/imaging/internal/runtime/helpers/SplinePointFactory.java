package app.forms.imaging.internal.runtime.helpers;

import app.imaging.engine.image.raster.base.ComponentLookup.ValueSupplier;

/**
 * Registered for SplinePoint so the runtime can create fresh zeroed points on demand.
 */
final class SplinePointFactory implements ValueSupplier<SplinePoint> {
	@Override
	public final Object get() { return new SplinePoint(); }
}
