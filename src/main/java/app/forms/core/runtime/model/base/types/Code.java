/*
 * Holds a short value and bases equality and hashing on it. Any two Code instances with the same
 * value are equal, whatever their subclass, and the hash is the value itself. Text output is left
 * to subclasses through describe(), which toString() calls.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public abstract class Code {
    private short value;

    protected Code(short code) {
        value = code;
    }

    public short getValue() {
        return value;
    }

    @Override
    public boolean equals(Object object) {
        return matches(Conversions.castNullable(object, Code.class));
    }

    @Override
    public int hashCode() {
        return value;
    }

    /**
     * Null is rejected first so the final field read cannot throw, and a self-comparison returns
     * without reading fields.
     */
    protected boolean matches(Code code) {
        if (ReferenceUtil.refEquals(null, code)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, code)) {
            return true;
        }
        return value == code.value;
    }

    @Override
    public String toString() {
        return describe();
    }

    public abstract String describe();
}
