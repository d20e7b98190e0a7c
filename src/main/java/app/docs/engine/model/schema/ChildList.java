package app.docs.engine.model.schema;

import app.forms.core.util.base.TypedCollection;

/**
 * A typed collection whose elements are ChildList themselves.
 */
class ChildList extends TypedCollection<ChildList> {
}
