/*
 * Final BaseField adding no state; its constructor only forwards the spec.
 */
package app.forms.model.fields;

public final class Label extends BaseField {

    public Label(BaseSpec spec) {
        super(spec);
    }
}
