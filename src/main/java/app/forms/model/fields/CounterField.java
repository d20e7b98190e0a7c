/*
 * Resource field carrying a plain int count, stored without any range check.
 */
package app.forms.model.fields;

public final class CounterField extends ResourceBase {
    private int count;

    public CounterField(BaseSpec other) {
        super(other);
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
