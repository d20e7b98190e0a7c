package lib.shared.core.runtime.port.system.xml;

final class NamespacedExpression extends CompiledExpression {
	
	// Sort keys of the expression; nothing sets them in this port, so results stay in document order.
	private Object filter;
	private NamespaceSupport namespaces;
	private Expression expression;
	private String localName;
	private String prefix;
	
	public NamespacedExpression(String prefix, final String localName, Expression expression) {
		// The expression is kept in its simplified form (constants folded).
		this.expression = expression.simplify();
		this.localName = localName;
		this.prefix = prefix;
	}
	
	@Override
	public final void accept(final ContextNode context) {
		namespaces = context;
	}
	
	final NamespaceSupport getNamespaces() {
		return namespaces;
	}
	
	public final NodeCursor evaluate(final PositionIterator iterator) {
		// The result is only ever the wrapped expression's filtered iterator; when filter is set
		// the method throws instead.
		PositionIterator result = expression.iterate(iterator);
		if (filter != null) {
			throw null;
		}
		return result;
	}
	
	public final void setNamespaces(final NamespaceSupport namespaces) {
		this.namespaces = namespaces;
		if (namespaces != null) {
			String prefix = this.prefix;
			if (prefix != null && prefix.isEmpty() == false) {
				// The lookup result is discarded; the call runs only for a non-empty prefix.
				namespaces.lookupNamespace(this.prefix);
			}
		}
	}
	
}
