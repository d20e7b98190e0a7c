/*
 * Abstract BaseSpec subclass whose constructor only passes the spec on to BaseSpec.
 */
package app.forms.model.fields;

public abstract class ComponentBase extends BaseSpec {

    protected ComponentBase(BaseSpec spec) {
        super(spec);
    }
}
