/*
 * Component field wrapping a single float, with plain get and set and no validation.
 */
package app.forms.model.fields;

public final class FloatField extends ComponentBase {
    private float value;

    public FloatField(BaseSpec other) {
        super(other);
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }
}
