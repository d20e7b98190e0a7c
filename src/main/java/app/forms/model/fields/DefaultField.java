/*
 * Concrete BaseField with no state beyond what it takes from the other spec.
 */
package app.forms.model.fields;

public final class DefaultField extends BaseField {
    public DefaultField(BaseSpec other) {
        super(other);
    }
}
