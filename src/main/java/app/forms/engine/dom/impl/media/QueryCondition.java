package app.forms.engine.dom.impl.media;

/**
 * Query part that can be combined with other conditions.
 */
public abstract class QueryCondition implements QueryPart {
    /**
     * Combines this condition with another part.
     *
     * @param other additional query part
     * @return combined condition
     */
    public QueryCondition and(QueryPart other) {
        // Every call wraps this condition in a new object; chaining a.and(b).and(c) nests to the
        // left, as ((a AND b) AND c).
        return new AndCondition(this, other);
    }

}
