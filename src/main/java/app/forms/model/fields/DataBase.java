/*
 * Abstract BaseSpec parent of Handle and Path2 that only forwards its spec.
 */
package app.forms.model.fields;

public abstract class DataBase extends BaseSpec {

    protected DataBase(BaseSpec spec) {
        super(spec);
    }
}
