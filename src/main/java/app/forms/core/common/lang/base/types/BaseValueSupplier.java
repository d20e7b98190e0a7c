package app.forms.core.common.lang.base.types;

import app.forms.core.runtime.annotations.TypeMarker;
import app.forms.common.runtime.interop.system.core.ValueHolder;

/**
 * Adds no members; it only carries the marker annotation over ValueHolder.
 */
@TypeMarker
public abstract class BaseValueSupplier<T> extends ValueHolder<T>
{
	
}
