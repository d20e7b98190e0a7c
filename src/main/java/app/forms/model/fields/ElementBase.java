/*
 * Abstract BaseSpec parent of the element types here, forwarding only its spec.
 */
package app.forms.model.fields;

public abstract class ElementBase extends BaseSpec {

    protected ElementBase(BaseSpec spec) {
        super(spec);
    }
}
