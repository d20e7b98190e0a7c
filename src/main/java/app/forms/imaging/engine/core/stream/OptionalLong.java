/*
 * Holds a long that may be absent, with copy and clone support for BaseValueSupplier. An absent
 * instance prints as an empty string, hashes to 0 and equals only null; a present one compares,
 * hashes and formats its value through TickUtils.
 */
package app.forms.imaging.engine.core.stream;

import app.forms.common.runtime.interop.system.core.TickUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

public class OptionalLong extends BaseValueSupplier<OptionalLong> {
    private boolean present;

    private long value;

    public boolean isPresent() {
        return this.present;
    }

    @Override
    public void copyValueTo(final Object rhs) {
        // The cast throws ClassCastException when rhs is not an OptionalLong.
        copyTo((OptionalLong) rhs);
    }

    /**
     * Copies the flag and the value field by field, so the value is copied even when absent; dest
     * must not be null.
     */
    public void copyTo(final OptionalLong dest) {
        dest.present = this.present;
        dest.value = this.value;
    }

    @Override
    public Object cloneValue() {
        return newCopy();
    }

    public OptionalLong newCopy() {
        final OptionalLong copy = new OptionalLong();
        copyTo(copy);
        return copy;
    }

    @Override
    public boolean equals(final Object rhs) {
        // Absence is checked first, so an absent instance never reads value.
        if (!isPresent()) {
            return rhs == null;
        }
        if (rhs == null) {
            return false;
        }
        return TickUtils.equalsLong(value, rhs);
    }

    @Override
    public int hashCode() {
        if (!isPresent()) {
            return 0;
        }
        return TickUtils.hashLong(value);
    }

    @Override
    public String toString() {
        if (!isPresent()) {
            return StringUtils2.EMPTY;
        }
        return TickUtils.formatDefault(value);
    }
}
