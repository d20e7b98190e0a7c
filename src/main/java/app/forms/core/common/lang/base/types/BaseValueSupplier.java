package app.forms.core.common.lang.base.types;

import app.forms.core.runtime.annotations.TypeMarker;
import app.forms.common.runtime.interop.system.core.ValueHolder;

/**
 * Carries the marker annotation over ValueHolder, with the copy members its value types override.
 */
@TypeMarker
public abstract class BaseValueSupplier<T> extends ValueHolder<T>
{
	/** A copy of this value; subclasses that hold arrays give a deep one. */
	public Object cloneValue() {
		return getValue();
	}

	/** Copies this value into target, an instance of the same class. */
	public void copyValueTo(Object target) {
		((ValueHolder<?>) target).setValue2(this);
	}

	/** A copy of this value, of its own type. */
	@SuppressWarnings("unchecked")
	public T copyObject() {
		return (T) clone();
	}
	
}
