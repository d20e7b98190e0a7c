/*
 * Plain ComponentBase that adds nothing to the BaseSpec header it copies.
 */
package app.forms.model.fields;

public final class PlainSpec extends ComponentBase {
    public PlainSpec(BaseSpec spec) {
      super(spec);
    }
}
