/*
 * Extends ElementBase with one int count, built from a BaseSpec header; count starts at 0.
 */
package app.forms.model.fields;

public final class CountSpec extends ElementBase {
    private int count;

    public CountSpec(BaseSpec spec) {
        super(spec);
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }
}
