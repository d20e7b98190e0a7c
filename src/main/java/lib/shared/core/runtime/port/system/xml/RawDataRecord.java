package lib.shared.core.runtime.port.system.xml;

/**
 * An XPath expression compiled from its text: the expression tree (simplified once) and the
 * namespace resolver its prefixes are looked up in.
 */
final class RawDataRecord extends CompiledExpression {
    private final String text;
    private final Expression expression;
    /**
     * Null until one is set; the last call of accept or applyTransform wins.
     */
    private NamespaceSupport namespaces;

    RawDataRecord(String text, Expression expression) {
        this.text = text;
        // Simplified once here, so every selectNodes call runs the simplified tree.
        this.expression = expression.simplify();
    }

    /** The expression text as compiled. */
    String getExpression() {
        return text;
    }

    /** The resolver of namespace prefixes, or null when none was set. */
    NamespaceSupport getNamespaceManager() {
        return namespaces;
    }

    /** Sets the resolver of namespace prefixes. */
    void applyTransform(NamespaceSupport resolver) {
        namespaces = resolver;
    }

    @Override
    public void accept(ContextNode credentials) {
        // Replaces the resolver just as applyTransform does.
        namespaces = credentials;
    }

    /** The node set the expression selects from the context. */
    PositionIterator selectNodes(PositionIterator context) {
        return expression.iterate(context);
    }

    @Override
    public String toString() {
        return text;
    }
}
