/*
 * Plain BaseField that adds nothing to the BaseSpec header it copies.
 */
package app.forms.model.fields;

public final class SpanSpec extends BaseField {
    public SpanSpec(BaseSpec spec) {
        super(spec);
    }
}
