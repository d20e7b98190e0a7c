/*
 * Abstract BaseSpec parent of Offset and Transform, forwarding only its spec.
 */
package app.forms.model.fields;

public abstract class ResourceBase extends BaseSpec {

    protected ResourceBase(BaseSpec spec) {
        super(spec);
    }
}
