/*
 * Final BaseField that adds no state; its constructor hands the spec to BaseField.
 */
package app.forms.model.fields;

public final class Cursor2 extends BaseField {

    public Cursor2(BaseSpec spec) {
        super(spec);
    }
}
