/*
 * Abstract spec subtype that only copy-constructs; ShortFlagField builds on it.
 */
package app.forms.model.fields;

public abstract class BaseShortField extends BaseSpec {
    protected BaseShortField(BaseSpec other) {
        super(other);
    }
}
