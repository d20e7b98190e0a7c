package app.forms.common.runtime.interop.system.core;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.imaging.core.Annotation2;

/**
 * Optional-style holder in which present marks whether value holds anything; a fresh instance is
 * empty.
 */
@Annotation2
public class RawFilter<T> extends BaseValueSupplier<RawFilter<T>> {
	private Object value;
	private boolean present;

	/**
	 * Copies this instance into the given object.
	 *
	 * @param other the instance to copy into
	 */
	@Override
	public void setValue2(Object other) {
		copyTo((RawFilter<T>) other);
	}

	/**
	 * Returns a copy of this instance.
	 *
	 * @return a copy of this instance
	 */
	@Override
	public Object getValueCopy() {
		return copy();
	}

	/**
	 * Returns a copy of this instance.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Compares the given object for equivalence to this object. The given
	 * object may be of the same type as this object, or of the underlying
	 * value's type.
	 *
	 * @param obj the object to test
	 * @return true if the objects are equivalent; false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		// null and an instance without a stored value both count as empty
		boolean objIsEventArgs0 = (obj == null) || ((obj instanceof RawFilter) && (!((RawFilter) obj).isPresent()));

		// Two empty holders are equal, and an empty holder also equals null.
		if (!this.present) {
			return objIsEventArgs0;
		}

		if (objIsEventArgs0) {
			return false;
		}

		if (obj instanceof RawFilter) {
			RawFilter objAsRawFilter = (RawFilter) obj;
			// When present is true, value is assumed non-null, so equals is called on it without a
			// check.
			return (value.equals(objAsRawFilter.value));
		}

		// A present holder can equal a bare value of the underlying type, but that bare value's
		// own equals need not agree, so the relation may not be symmetric.
		return value.equals(obj);
	}

	/**
	 * Returns the hash code for this instance. The hash code is that of the
	 * stored value. The hash code for an unstored value is 0.
	 *
	 * @return the hash code for this instance
	 */
	@Override
	public int hashCode() {
		// The 0 for an empty holder matches equals treating all empty holders as equal.
		if (!present) {
			return 0;
		}

		return value.hashCode();
	}

	/**
	 * Copies this instance to {@code other}.
	 *
	 * @param other Where to store the copy of this instance
	 */
	public void copyTo(RawFilter<T> other) {
		other.present = present;
		// Only the reference is copied, so the copy and the original share the same stored object.
		other.value = value;
	}

	/**
	 * Returns {@code true} if this instance represents a stored value, or {@code false} otherwise.
	 *
	 * @return {@code true} if this instance represents a stored value, or {@code false}
	 *        otherwise
	 */
	public final boolean isPresent() {
		return present;
	}

	/**
	 * Returns the string representation of the object. The string representation
	 * is the result of {@code toString()} of the stored value, if any, or an
	 * empty string if there is no stored value.
	 *
	 * @return the string representation of the object
	 */
	@Override
	public String toString() {
		// An empty holder prints as an empty string rather than "null".
		if (!present) return "";

		return value.toString();
	}

	/**
	 * Returns a copy of this instance.
	 *
	 * @return a copy of this instance
	 */
	public RawFilter<T> copy() {
		RawFilter<T> other = new RawFilter<T>();
		copyTo(other);
		return other;
	}
}
