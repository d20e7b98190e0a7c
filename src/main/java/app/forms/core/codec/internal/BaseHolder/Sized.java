package app.forms.core.codec.internal.BaseHolder;

/**
 * Defines the method by which the size of an object is determined.
 */
public interface Sized {

    /**
     * Gets the size of the object once written.
     *
     * @return The object's size.
     */
    public abstract int getSize();
}
