/*
 * Plain BaseField that adds nothing to the BaseSpec header it copies.
 */
package app.forms.model.fields;

public final class GroupSpec extends BaseField {
    public GroupSpec(BaseSpec spec) {
        super(spec);
    }
}
