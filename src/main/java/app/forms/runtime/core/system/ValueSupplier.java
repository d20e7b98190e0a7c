package app.forms.runtime.core.system;

public interface ValueSupplier {
    /**
     * Returns a value each time it is called.
     */
    java.lang.Object get();
}
