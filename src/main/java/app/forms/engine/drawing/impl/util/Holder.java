package app.forms.engine.drawing.impl.util;

/**
 * A box for one value filled in by a decode callback: empty until setValue is called, then the
 * last value set.
 */
public class Holder<T> {
    private T value;
    /**
     * Tells a stored null apart from a value that was never set.
     */
    private boolean present;

    public Holder() {
    }

    public Holder(T value) {
        setValue(value);
    }

    public final boolean isPresent() {
        return present;
    }

    public final T get() {
        return value;
    }

    public final void setValue(T value) {
        this.value = value;
        this.present = true;
    }

    /** The value held by holder, or null when holder is null or empty. */
    public static <T> T unwrap(Holder<T> holder) {
        // An empty holder and one holding null both give null; use isPresent to tell them apart.
        return holder == null ? null : holder.value;
    }
}
