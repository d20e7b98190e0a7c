/*
 * Gives ported struct types copy semantics: reading a value returns a shallow clone, and assigning
 * one value into another copies its fields reflectively. setValue2 walks from the runtime class up
 * to, but not including, ValueHolder. It copies every non-static field along the way, including
 * private and final ones, so both objects must have exactly the same class.
 */
package app.forms.common.runtime.interop.system.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the ported value types (structs): a value is copied when it is read out of a holder
 * (getValue, getValueCopy) and overwritten field by field when a holder is assigned (setValue2).
 * Subclasses with reference fields that must not be shared override these.
 */
public abstract class ValueHolder<T> implements Cloneable {

    protected ValueHolder() {
    }

    /** A copy of this value, as reading a boxed struct yields. */
    public Object getValue() {
        return clone();
    }

    /** The value as stored in an untyped holder: a copy of this value. */
    public Object getValueCopy() {
        // This delegates to getValue, so a subclass that overrides getValue changes both.
        return getValue();
    }

    /** Assigns value to this one: every instance field of value is copied into this object. */
    public void setValue2(Object value) {
        // Requiring the same runtime class means a subclass instance cannot be assigned into a
        // parent-typed holder, and the field walk sees identical fields on both objects.
        if (value == null || value.getClass() != getClass()) {
            throw new IllegalArgumentException("value");
        }
        try {
            for (Class<?> c = getClass(); c != ValueHolder.class && c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // Reference fields are copied as references, so both holders then share those
                    // objects.
                    f.set(this, f.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A shallow copy: reference fields are shared with this value. */
    @Override
    public Object clone() {
        try {
            // Cloneable is implemented here, so Object.clone copies the fields declared by every
            // subclass too.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
