/*
 * Holds an int array and a rectangle as one copyable value. Copying passes the array reference on
 * but copies the rectangle into the receiver's own Rect2. Equality compares the array by identity
 * and the rectangle by its equals.
 */
package app.forms.core.imaging.internal.runtime.helpers;

import app.forms.imaging.drawing.Rect2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public final class EmfPlusIntArrayCodec extends BaseValueSupplier<EmfPlusIntArrayCodec> {
	private int[] values;
	/**
	 * Final and never replaced: every write goes through copyTo into this instance's own Rect2, so
	 * no two instances share a bounds object.
	 */
	private final Rect2 bounds = new Rect2();
	
	public EmfPlusIntArrayCodec() {
	}
	
	public EmfPlusIntArrayCodec(int[] values, Rect2 bounds) {
		this.values = values;
		// The caller's rectangle is copied rather than kept, while the values array is stored by
		// reference and stays shared with the caller.
		bounds.copyTo(this.bounds);
	}

	@Override
	public final void copyValueTo(Object obj) {
		// The cast throws ClassCastException when obj is not an EmfPlusIntArrayCodec.
		copyFields((EmfPlusIntArrayCodec)obj);
	}

	@Override
	public final Object cloneValue() {
		return copy();
	}

	public final EmfPlusIntArrayCodec copy() {
		EmfPlusIntArrayCodec result = new EmfPlusIntArrayCodec();
		copyFields(result);
		return result;
	}

	public final int[] getValues() {
		return values;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (ReferenceUtil.refEquals(null, obj)) {
			return false;
		}
		if (ReferenceUtil.refEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof EmfPlusIntArrayCodec)) {
			return false;
		}
		EmfPlusIntArrayCodec obj2 = (EmfPlusIntArrayCodec)obj;
		
		// Arrays are compared by reference, so two instances holding equal contents in distinct
		// arrays are not equal.
		return values == obj2.values && bounds.equals(obj2.bounds);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	public final void copyFields(EmfPlusIntArrayCodec obj) {
		obj.values = values;
		bounds.copyTo(obj.bounds);
	}

	/**
	 * The copy runs from other into this instance's bounds, not the other way.
	 */
	public final void registerWith(Rect2 other) {
		other.copyTo(bounds);
	}

	public final void setValues(int[] values) {
		this.values = values;
	}
}
