/*
 * Component field holding two independent floats, first and second, each set and read on its own
 * with no checks.
 */
package app.forms.model.fields;

public final class FloatPairField extends ComponentBase {
    private float second;
    private float first;

    public FloatPairField(BaseSpec other) {
        super(other);
    }

    public final void setFirst(float value) {
        first = value;
    }

    public final float getSecond() {
        return second;
    }

    public final float getFirst() {
        return first;
    }

    public final void setSecond(float value) {
        second = value;
    }
}
