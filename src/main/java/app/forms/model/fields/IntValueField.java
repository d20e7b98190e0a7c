/*
 * Resource field holding one unchecked int, with the same shape as IntField.
 */
package app.forms.model.fields;

public final class IntValueField extends ResourceBase {
    private int value;

    public IntValueField(BaseSpec other) {
        super(other);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
