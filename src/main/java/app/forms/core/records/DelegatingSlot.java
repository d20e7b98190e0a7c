/*
 * Reports an int taken from an ElementContext source when that source is non-null, and otherwise
 * from a locally stored fallback that starts at zero.
 */
package app.forms.core.records;

public class DelegatingSlot extends BaseRecord {
    private ElementContext source;
    private int fallback;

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
