/*
 * Keeps a result value and an optional RuntimeException side by side; setError records a failure
 * that throwIfError rethrows later, and getValue returns the value without checking for an error.
 */
package app.forms.common.runtime.interop.system.core;

public abstract class DeferredValue {
    private Object value;
    private RuntimeException error;

    public final void setValue(Object value) {
        this.value = value;
    }

    public void setError(RuntimeException error) {
        this.error = error;
    }

    public Object getValue() {
        return this.value;
    }

    public void throwIfError() {
        RuntimeException runtimeException = this.error;
        if (runtimeException != null) {
            throw runtimeException;
        }
    }
}
