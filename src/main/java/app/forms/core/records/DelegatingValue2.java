package app.forms.core.records;

/**
 * Reads its value from a source record when one is given, otherwise from a stored fallback.
 */
public class DelegatingValue2 extends BaseRecord {
    private IntValue source;
    private int fallback;

    public DelegatingValue2() {
    }

    public DelegatingValue2(IntValue source) {
        this.source = source;
    }

    /** A non-null source always wins; the fallback is used only when source is null. */
    public final int getValue() {
        return source != null ? source.getValue() : fallback;
    }

    public final void setFallback(int fallback) {
        this.fallback = fallback;
    }
}
