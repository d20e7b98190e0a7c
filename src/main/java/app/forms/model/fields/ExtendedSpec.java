/*
 * Byte-typed field that adds nothing to the BaseSpec header it copies.
 */
package app.forms.model.fields;

public final class ExtendedSpec extends app.forms.model.fields.BaseByteField {

    public ExtendedSpec(app.forms.model.fields.BaseSpec spec) {
        super(spec);
    }
}
