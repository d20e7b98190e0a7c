/*
 * Producer that wraps one value and takes its equality and hash from it. Two wrappers are equal
 * when their values are equal or both are null.
 */
package app.forms.core.util.base;

import app.forms.runtime.core.system.Producer;

public class Wrapper <T> extends Producer<T> {

    private Object value;

    public Wrapper(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Wrapper))
            return false;
        Wrapper other = (Wrapper) obj;
        if (value == null) {
            return other.value == null;
        } else return value.equals(other.value);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Matches equals: null hashes to 0, otherwise the value's own hash is used.
        if (value != null)
            return value.hashCode();
        return 0;
    }

    @Override
    public Object produce() {
        // Producing is not supported here; the call throws IllegalStateException.
        throw new IllegalStateException();
    }


    @Override
    public String toString() {
        return value.toString();
    }

}
