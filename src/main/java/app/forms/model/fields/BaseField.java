/*
 * Abstract spec subtype that only copy-constructs from another spec.
 */
package app.forms.model.fields;

public abstract class BaseField extends BaseSpec {
    protected BaseField(BaseSpec other) {
        super(other);
    }
}
