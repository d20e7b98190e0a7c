/*
 * Final BaseField with no extra members; the constructor only forwards the spec.
 */
package app.forms.model.fields;

public final class Pivot extends BaseField {

    public Pivot(BaseSpec spec) {
        super(spec);
    }
}
