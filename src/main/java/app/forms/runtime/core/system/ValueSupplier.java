package app.forms.runtime.core.system;

public interface ValueSupplier {
    /**
     * Returns a deep copy of this object (each call returns a new one).
     */
    java.lang.Object deepClone();
}
