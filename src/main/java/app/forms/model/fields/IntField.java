/*
 * Resource field holding one int that its accessors store and return unchanged.
 */
package app.forms.model.fields;

public final class IntField extends ResourceBase {
    private int value;

    public IntField(BaseSpec other) {
        super(other);
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
