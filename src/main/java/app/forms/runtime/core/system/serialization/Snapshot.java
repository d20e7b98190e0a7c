/*
 * Holds a name, a TypeWrapper config and a payload object as one value that BaseValueSupplier can
 * copy and compare. Every copying path (copy, clone, getValueCopy, setValue2) goes through
 * copyInto, which assigns the three references, so copies share the same config and payload
 * objects. Equality and hashCode are both based on exactly these three fields.
 */
package app.forms.runtime.core.system.serialization;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public class Snapshot extends BaseValueSupplier<Snapshot> {
    private String name;
    private TypeWrapper config;
    private Object payload;

    public Snapshot() {
    }

    Snapshot(String name, TypeWrapper config, Object payload) {
        this.name = name;
        this.config = config;
        this.payload = payload;
    }

    @Override
    public void setValue2(Object otherValue) {
        // The cast throws ClassCastException for a non-Snapshot argument, and the fields flow from
        // this instance into the argument.
        copyInto((Snapshot) otherValue);
    }

    @Override
    public Object getValueCopy() {
        return copy();
    }

    public Snapshot copy() {
        Snapshot copy = new Snapshot();
        copyInto(copy);
        return copy;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ReferenceUtil.refEquals(null, obj)) {
            return false;
        }
        if (ReferenceUtil.refEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof Snapshot)) {
            return false;
        }
        Snapshot other = (Snapshot) obj;
        return ReferenceUtil.valuesEqual(other.name, name)
                && ReferenceUtil.valuesEqual(other.config, config)
                && ReferenceUtil.valuesEqual(other.payload, payload);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, multiplying by 31 at each step and
        // counting a null field as 0.
        int hashCode = name != null ? name.hashCode() : 0;
        hashCode = 31 * hashCode + (config != null ? config.hashCode() : 0);
        hashCode = 31 * hashCode + (payload != null ? payload.hashCode() : 0);
        return hashCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Overwrites all three fields of otherValue with this instance's references, so a null
     * argument fails on the first assignment.
     */
    public void copyInto(Snapshot otherValue) {
        Snapshot bv = otherValue;
        bv.name = name;
        bv.config = config;
        bv.payload = payload;
    }

    public TypeWrapper getConfig() {
        return config;
    }
}
