package app.docs.engine.model.schema;

import app.forms.core.util.base.TypedCollection;

/**
 * A typed collection whose elements are ChildList themselves.
 */
class ChildList extends TypedCollection<ChildList> {
    /** A copy of this value: ChildList holds no state, so any new one is equal. */
    @Override
    public Object produce() {
        return new ChildList();
    }
}
