/*
 * Resource that stores one int value, zero by default, with no range check when it is set.
 */
package app.forms.model.fields;

public final class Offset extends ResourceBase {

    private int value;

    public Offset(BaseSpec spec) {
        super(spec);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
