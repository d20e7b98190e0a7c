/*
 * Plain BaseField that adds nothing to the BaseSpec header it copies.
 */
package app.forms.model.fields;

public final class ShadowSpec extends BaseField {
    public ShadowSpec(BaseSpec spec) {
        super(spec);
    }
}
