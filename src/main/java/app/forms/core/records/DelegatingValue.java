/*
 * Reports an int from the IntValue passed to the constructor, read again on every call, or from a
 * stored fallback (zero until set) when no source was given.
 */
package app.forms.core.records;

public class DelegatingValue extends BaseRecord {
    private IntValue source;
    private int fallback;

    public DelegatingValue()
    {
    }

    public DelegatingValue(IntValue origin) {
        source = origin;
    }

    public final int getValue() {
        if (source != null) {
            return source.getValue();
        } else {
            return fallback;
        }
    }

    public final void setFallback(int fallback) {
        this.fallback = fallback;
    }
}
