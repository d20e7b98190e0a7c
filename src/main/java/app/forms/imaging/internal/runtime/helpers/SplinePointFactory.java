/*
 * Supplies new, zero-valued SplinePoint instances; SplineInterpolator registers it for the
 * SplinePoint type.
 */
package app.forms.imaging.internal.runtime.helpers;

import app.forms.core.common.lang.base.types.ValueSupplier;

final class SplinePointFactory implements ValueSupplier<SplinePoint> {
	@Override
	public final Object get() { return new SplinePoint(); }
}
