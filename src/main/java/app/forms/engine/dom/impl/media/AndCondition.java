package app.forms.engine.dom.impl.media;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Query condition that combines two parts with the {@code AND} operator.
 */
final class AndCondition extends QueryCondition {
    private QueryPart left;
    private QueryPart right;

    public AndCondition(QueryPart left, QueryPart right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Renders as {@code left AND right}.
     */
    @Override
    public final String render() {
        // Neither side is checked for null, so a null part fails here during rendering rather than
        // at construction.
        return StringUtils2.concatAll(left.render(), " AND ", right.render());
    }
}
